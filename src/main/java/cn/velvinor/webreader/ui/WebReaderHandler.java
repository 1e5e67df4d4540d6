package cn.velvinor.webreader.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1: the app's update check (sent 30 s after the first reader of the process opened).
 */
class WebReaderHandler extends Handler {
    WebReaderHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            WebReaderActivity.checkForUpdate();
        }
    }
}
