package cn.velvinor.recharge;

import android.view.View;

/**
 * The rebind button of the SMS channel: opens the member page, where the phone number is bound;
 * its "bind.mobile.success" broadcast then updates the screen.
 */
public class HelpTouchListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public HelpTouchListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RechargeActivityQuick.openRechargeWeb(activity, "recharge_bind_mobile");
    }
}
