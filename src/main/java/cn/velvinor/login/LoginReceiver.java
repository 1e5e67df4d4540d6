package cn.velvinor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A partner app's answer to a sign-in (WeChat, Taobao) goes to the running sign-in. */
class LoginReceiver extends BroadcastReceiver {
    private final LoginActivity activity;

    LoginReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.loginHandler != null) {
            activity.loginHandler.onAuthBroadcast(intent);
        }
    }
}
