package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of the user state shows or closes the login-fail page at once.
 */
class UserStateReceiver extends BroadcastReceiver {
    private final IydBaseActivity activity;

    UserStateReceiver(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkPopState();
    }
}
