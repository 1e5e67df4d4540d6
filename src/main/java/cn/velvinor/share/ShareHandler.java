package cn.velvinor.share;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0: the user came back from the platform's app; the sending sign goes.
 */
class ShareHandler extends Handler {
    private final ShareActivity activity;

    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }
}
