package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Pending: "继续充值" goes back to the recharge page. */
public class ContinuePayHandledListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public ContinuePayHandledListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_RECHARGE, Activity.RESULT_OK);
    }
}
