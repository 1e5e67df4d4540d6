package cn.velvinor.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.belderix.billing.alipay": an Alipay payment ended; its extras (resultcode, receipt,
 * message, tip1, tip2) are handled like the pay library's answer.
 */
public class AlipayReceiver extends BroadcastReceiver {
    private final RechargeActivityQuick activity;

    public AlipayReceiver(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.lastPayType = "alipay";
        activity.onActivityResult(10664, intent.getIntExtra("resultcode", 0), intent);
    }
}
