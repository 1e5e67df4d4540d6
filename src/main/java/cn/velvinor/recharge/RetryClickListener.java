package cn.velvinor.recharge;

import android.view.View;

/**
 * The result panel's first button: 0 (failed) "重试" pays again; 2 (pending) "充值消费记录" opens
 * the pay history; -2 (paid?) "继续充值" goes back to the channel.
 */
public class RetryClickListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;
    private final int resultCode;

    public RetryClickListener(RechargeActivityQuick activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        if (resultCode == 0) {
            if (!activity.retryPendingPayment() && activity.paymentParams == null) {
                activity.showChannel(activity.selectedIndex);
            }
        } else if (resultCode == 2) {
            activity.openPayHistory();
        } else {
            activity.showChannel(activity.selectedIndex);
        }
    }
}
