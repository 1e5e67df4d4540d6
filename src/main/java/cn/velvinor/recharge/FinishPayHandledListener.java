package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Pending: "充值完成" closes the recharge; the balance shows the payment once it arrives. */
public class FinishPayHandledListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public FinishPayHandledListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_DONE, Activity.RESULT_OK);
    }
}
