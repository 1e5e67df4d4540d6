package cn.velvinor.webreader.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The book's cover shown when the book is opened the first time goes on a touch, or after
 * SHOW_MS.
 */
class CoverTouchListener implements View.OnTouchListener {
    static final long SHOW_MS = 3000;
    private final WebReaderActivity activity;

    CoverTouchListener(final WebReaderActivity activity) {
        this.activity = activity;
        activity.coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, SHOW_MS);
    }

    void hide() {
        activity.coverImage.setVisibility(View.GONE);
        activity.coverLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hide();
        return true;
    }
}
