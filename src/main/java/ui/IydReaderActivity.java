package ui;

import com.belderix.iydtools.app.IydBaseActivity;

/**
 * The reader screen of this generation; replies to the requests it starts are addressed to it.
 */
public class IydReaderActivity extends IydBaseActivity {
}
