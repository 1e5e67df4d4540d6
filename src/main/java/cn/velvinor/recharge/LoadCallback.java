package cn.velvinor.recharge;

import cn.velvinor.paymgr.core.ChannelCallback;

/** The result page's channels: kept as the channel data of its mode; none means no channel. */
public class LoadCallback implements ChannelCallback {
    private final RechargeActivityResult activity;

    public LoadCallback(RechargeActivityResult activity) {
        this.activity = activity;
    }

    @Override
    public void onChannels(String channels, String defaultCarrierId) {
        ChannelData data = new ChannelData();
        try {
            data.load(channels, defaultCarrierId);
        } catch (Exception e) {
            data = null;
        }
        store(data);
    }

    @Override
    public void onError(String message) {
        store(null);
    }

    private void store(ChannelData data) {
        if (activity.isNormalMode()) {
            RechargeActivity.rechargeData = data;
        } else {
            RechargeActivityMember.rechargeData = data;
        }
    }
}
