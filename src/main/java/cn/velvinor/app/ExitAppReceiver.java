package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The exit broadcast closes every open IydBaseActivity.
 */
class ExitAppReceiver extends BroadcastReceiver {
    private final IydBaseActivity activity;

    ExitAppReceiver(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
