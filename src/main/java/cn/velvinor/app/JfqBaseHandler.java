package cn.velvinor.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Replies of the activity's own server requests arrive here; any reply ends the loading dialog
 * shown while waiting for it.
 */
class JfqBaseHandler extends Handler {
    private final IydBaseActivity activity;

    JfqBaseHandler(IydBaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
    }
}
