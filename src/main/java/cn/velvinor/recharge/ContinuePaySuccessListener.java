package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Paid: "继续充值" goes back to the recharge page (go = GO_RECHARGE). */
public class ContinuePaySuccessListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public ContinuePaySuccessListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_RECHARGE, Activity.RESULT_OK);
    }
}
