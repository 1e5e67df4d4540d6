package com.belderix.iydcore.cm;

import com.belderix.iydcore.R;
import com.belderix.iydtools.ToastUtil;

/**
 * One second of the SMS login wait in CMWebviewActivity; stops once the auto-login page is loading
 * and ends the screen when the time is up.
 */
class WebviewCountdownRunnable implements Runnable {

    private final CMWebviewActivity activity;
    private final int second;

    WebviewCountdownRunnable(CMWebviewActivity activity, int second) {
        this.activity = activity;
        this.second = second;
    }

    static String text(CMWebviewActivity activity, int second) {
        return activity.getString(R.string.str_cm_login) + " " + second + "s";
    }

    @Override
    public void run() {
        if (!activity.loginPending || activity.isFinishing()) {
            return;
        }
        if (second <= 0) {
            activity.loginPending = false;
            ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.str_cm_send_sms_error));
            activity.finish();
        } else {
            activity.showLoadingDialog(text(activity, second), false, null, false, false);
            activity.delayCountdown(second - 1);
        }
    }
}
