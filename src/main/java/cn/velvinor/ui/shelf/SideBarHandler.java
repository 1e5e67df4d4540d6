package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, sent 2 s after the finger leaves the side bar, hides its letter hint.
 */
class SideBarHandler extends Handler {
    private final SideBar sideBar;

    SideBarHandler(SideBar sideBar) {
        super(Looper.getMainLooper());
        this.sideBar = sideBar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            sideBar.reset();
        }
    }
}
