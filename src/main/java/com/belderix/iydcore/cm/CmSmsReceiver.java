package com.belderix.iydcore.cm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belderix.iydcore.R;
import com.belderix.iydtools.ToastUtil;

/**
 * Result of sending the login text for CMWebviewActivity: sent goes on to the auto-login page,
 * failed ends the screen.
 */
class CmSmsReceiver extends BroadcastReceiver {

    private final CMWebviewActivity activity;

    CmSmsReceiver(CMWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CMLog.printLog("CMWebviewActivity sms result " + getResultCode());
        if (!activity.loginPending) {
            return;
        }
        if (getResultCode() == Activity.RESULT_OK) {
            activity.smsAutoLogin();
        } else {
            activity.loginPending = false;
            ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string.str_cm_send_sms_error));
            activity.finish();
        }
    }
}
