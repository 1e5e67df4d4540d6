package cn.velvinor.recharge;

import android.view.View;

/** Error mode: "确认" asks the server for the result of the payment (653). */
public class CheckClickListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public CheckClickListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchResult();
    }
}
