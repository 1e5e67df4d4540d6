package cn.velvinor.recharge;

import android.view.View;

/** A channel button: shows that channel. */
public class ShowMessageTask implements View.OnClickListener {
    private final RechargeActivityQuick activity;
    private final int channelIndex;

    public ShowMessageTask(RechargeActivityQuick activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onClick(View v) {
        activity.showChannel(channelIndex);
    }
}
