package cn.velvinor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity's full-screen loading dialog on request of another screen.
 */
class DismissFullScreenReceiver extends BroadcastReceiver {
    private final IydBaseActivity activity;

    DismissFullScreenReceiver(IydBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissFullScreenDialog();
    }
}
