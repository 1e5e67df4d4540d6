package cn.velvinor.webreader.reader;

import android.os.Handler;
import android.os.Looper;

/**
 * Started when the reader view is attached: marks it attached and opens the place that waited
 * (on the main thread), then runs the view's background looper (backgroundHandler) until the view
 * is detached.
 */
class BackgroundLooperThread extends Thread {
    private final ReaderView readerView;

    BackgroundLooperThread(final ReaderView readerView) {
        super("webreader-background");
        this.readerView = readerView;
        readerView.attached = true;
        readerView.post(new Runnable() {
            @Override
            public void run() {
                readerView.pageView.openPending();
            }
        });
    }

    @Override
    public void run() {
        Looper.prepare();
        readerView.backgroundHandler = new Handler(Looper.myLooper());
        Looper.loop();
    }
}
