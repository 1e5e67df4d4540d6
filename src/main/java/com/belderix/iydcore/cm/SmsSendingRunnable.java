package com.belderix.iydcore.cm;

/**
 * Shows the login wait while the login text is sent, counting down from 60 s.
 */
class SmsSendingRunnable implements Runnable {

    static final int LOGIN_WAIT_SECONDS = 60;

    private final CMWebviewActivity activity;

    SmsSendingRunnable(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(WebviewCountdownRunnable.text(activity, LOGIN_WAIT_SECONDS), false, null, false, false);
        activity.delayCountdown(LOGIN_WAIT_SECONDS - 1);
    }
}
