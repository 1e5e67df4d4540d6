package cn.velvinor.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "cn.velvinor.iydpay.iydwap": a payment made in a web pay page ended. Its extras are those of a
 * pay result (resultcode, receipt, message, tip1, tip2), handled like the pay library's answer.
 */
public class WapPayReceiver extends BroadcastReceiver {
    private final RechargeActivityQuick activity;

    public WapPayReceiver(RechargeActivityQuick activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onActivityResult(10664, intent.getIntExtra("resultcode", 0), intent);
    }
}
