package com.belderix.iydcore.cm;

import com.belderix.iydtools.ToastUtil;

/**
 * Counts the login wait down once a second on the loading dialog; at zero the login has timed out.
 */
class LoginCountdownRunnable implements Runnable {

    private final CMLoginActivity activity;
    private final int second;

    LoginCountdownRunnable(CMLoginActivity activity, int second) {
        this.activity = activity;
        this.second = second;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        int left = second - 1;
        if (left <= 0) {
            activity.dismissLoadingDialog();
            ToastUtil.show(activity.getApplicationContext(), "登录超时，请稍后重试");
            activity.finish();
        } else {
            activity.showLoadingDialog("正在登录 " + left + "s", false);
            activity.delayCountdown(left);
        }
    }
}
