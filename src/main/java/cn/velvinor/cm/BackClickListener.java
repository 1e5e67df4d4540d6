package cn.velvinor.cm;

import android.view.View;

import com.belderix.reader.R;

/** The back arrow: closes the order page, sliding back. */
public class BackClickListener implements View.OnClickListener {
    private final CMWapOrderActivity activity;

    public BackClickListener(CMWapOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
