package cn.velvinor.recharge;

import android.view.View;

/** Normal mode: "详情" opens the user's recharge and purchase records. */
public class ActionClickListener implements View.OnClickListener {
    private final RechargeActivityResult activity;

    public ActionClickListener(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showIydFragment(PayHistoryFragment.class, "fragment_payhistory", true, null);
    }
}
