package cn.velvinor.recharge;

import android.view.View;

/** The failed result's "其他充值方式": back to the channel buttons and the first channel. */
public class OtherMethodClickListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public OtherMethodClickListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showChannelList();
        int first = activity.getFirstOptionKey();
        if (first >= 0) {
            activity.showChannel(first);
        }
    }
}
