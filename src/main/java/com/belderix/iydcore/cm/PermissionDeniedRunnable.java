package com.belderix.iydcore.cm;

import com.belderix.iydcore.R;
import com.belderix.iydtools.ToastUtil;

/**
 * SMS permission refused: no SMS login, the screen ends.
 */
class PermissionDeniedRunnable implements Runnable {

    private final CMWebviewActivity activity;

    PermissionDeniedRunnable(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loginPending = false;
        ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.str_cm_send_sms_error));
        activity.finish();
    }
}
