package cn.velvinor.recharge;

import android.view.View;

/** A carrier button (中国移动, 中国联通, 中国电信): shows that carrier's options. */
public class LastReadHandler implements View.OnClickListener {
    private final RechargeActivityQuick activity;
    private final int channelIndex;

    public LastReadHandler(RechargeActivityQuick activity, int channelIndex) {
        this.activity = activity;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onClick(View v) {
        activity.showChannelOptions(channelIndex);
    }
}
