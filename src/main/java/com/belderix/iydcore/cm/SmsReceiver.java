package com.belderix.iydcore.cm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belderix.iydtools.ToastUtil;

/**
 * Told by the SMS manager whether the login text went out: sent goes on to the auto-login, failed
 * ends the screen.
 */
class SmsReceiver extends BroadcastReceiver {

    private final CMLoginActivity activity;

    SmsReceiver(CMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CMLog.printLog("CMLoginActivity sms result " + getResultCode());
        if (getResultCode() == Activity.RESULT_OK) {
            activity.smsAutoLogin();
        } else {
            activity.dismissLoadingDialog();
            ToastUtil.show(activity.getApplicationContext(), "短信发送失败");
            activity.finish();
        }
    }
}
