package cn.velvinor.recharge;

import android.view.View;

/** The back button: closes the screen and tells the waiting download the result. */
public class BackClickListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public BackClickListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
