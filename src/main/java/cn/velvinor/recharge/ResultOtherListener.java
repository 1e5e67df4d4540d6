package cn.velvinor.recharge;

import android.view.View;

/**
 * The result panel's second button: 2 (pending) "继续充值" goes back to the channel; -2 "充值完成"
 * (the user says it is paid) asks the server again for a few seconds.
 */
public class ResultOtherListener implements View.OnClickListener {
    private final RechargeActivityQuick activity;
    private final int resultCode;

    public ResultOtherListener(RechargeActivityQuick activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(View v) {
        if (resultCode == -2) {
            activity.showProgress("正在处理中");
            activity.queryDeadline = System.currentTimeMillis() + 5000L;
            activity.sendDelayedMessage(true, ActivityHandler.QUERY_NOW, 10L);
        } else {
            activity.showChannel(activity.selectedIndex);
        }
    }
}
