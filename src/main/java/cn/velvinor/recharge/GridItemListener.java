package cn.velvinor.recharge;

import android.view.View;

/** The refresh button: asks the server for the balance again. */
public class GridItemListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public GridItemListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
