package cn.velvinor.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "bind.mobile.success" {phone}: a phone number was bound; the SMS channel shows it with its
 * rebind button.
 */
public class BindMobileReceiver extends BroadcastReceiver {
    private final RechargeActivityQuick activity;

    public BindMobileReceiver(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String phone = intent.getStringExtra("phone");
        if (phone == null) {
            return;
        }
        activity.lastBoundPhone = activity.boundPhone;
        activity.boundPhone = phone;
        if ("sms".equals(activity.currentChannel) && activity.channelData.channels != null) {
            activity.showChannel(activity.selectedIndex);
        }
    }
}
