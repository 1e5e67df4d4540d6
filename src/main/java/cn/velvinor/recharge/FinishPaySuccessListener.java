package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Paid: "充值完成" closes the recharge (go = GO_DONE). */
public class FinishPaySuccessListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public FinishPaySuccessListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_DONE, Activity.RESULT_OK);
    }
}
