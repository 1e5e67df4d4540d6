package com.belderix.iydbooklist.activity.activity.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belderix.iydtools.app.IydBaseActivity;
import com.velvinor.reader.BeldeRix.R;

/**
 * Frame of the book-list screens that the book-list actions start: a title and a line saying which
 * list (and books) the screen was opened for; each screen reads its own extras.
 */
abstract class BookListScreen extends IydBaseActivity {

    TextView titleView;
    TextView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booklist_screen);
        titleView = (TextView) findViewById(R.id.booklist_screen_title);
        infoView = (TextView) findViewById(R.id.booklist_screen_info);
        titleView.setText(getScreenTitle());
        infoView.setText(describe(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras()));
    }

    abstract String getScreenTitle();

    /** Reads the extras and says what they name. */
    abstract String describe(Bundle extras);
}
