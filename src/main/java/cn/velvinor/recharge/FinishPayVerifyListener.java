package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Awaiting verification: "充值完成" (the user says it is paid) closes the recharge. */
public class FinishPayVerifyListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public FinishPayVerifyListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_DONE, Activity.RESULT_OK);
    }
}
