package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new theme rebuilds the screen so it is drawn with it.
 */
class ReloadThemeReceiver extends BroadcastReceiver {
    private final IydBaseActivity activity;

    ReloadThemeReceiver(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.recreate();
        }
    }
}
