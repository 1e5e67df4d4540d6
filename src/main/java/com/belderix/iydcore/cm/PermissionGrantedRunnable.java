package com.belderix.iydcore.cm;

/**
 * SMS permission given: the login text is sent.
 */
class PermissionGrantedRunnable implements Runnable {

    private final CMWebviewActivity activity;

    PermissionGrantedRunnable(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendLoginSmsOrFail();
    }
}
