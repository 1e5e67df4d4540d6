package cn.velvinor.recharge;

import android.app.Activity;
import android.view.View;

/** Failed: "其他充值方式" goes back to the recharge page to choose another channel. */
public class OtherPayMethodListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public OtherPayMethodListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(RechargeActivity.GO_RECHARGE, Activity.RESULT_OK);
    }
}
