package cn.velvinor.webreader.ui;

import java.util.TimerTask;

/**
 * No touch for the idle time: the screen may go dark again (the wake lock is released).
 */
class IdleTimerTask extends TimerTask {
    private final WebReaderActivity activity;

    IdleTimerTask(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.releaseWakeLock();
            }
        });
    }
}
