package cn.velvinor.recharge;

import android.view.View;

/** The SMS button: shows the SMS channel, when the order has one. */
public class GridScrollListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;

    public GridScrollListener(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; activity.channelData.channels != null && i < activity.channelData.channels.size(); i++) {
            PayChannel channel = (PayChannel) activity.channelData.channels.get(i);
            if (channel != null && "sms".equals(channel.channelType)) {
                activity.showChannel(i);
                return;
            }
        }
    }
}
