package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Awaiting verification: "继续充值" goes back to the recharge page. */
public class ContinuePayVerifyListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public ContinuePayVerifyListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_RECHARGE, Activity.RESULT_OK);
    }
}
