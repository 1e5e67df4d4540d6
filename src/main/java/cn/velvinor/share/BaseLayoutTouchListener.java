package cn.velvinor.share;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch beside the sheet (on its dimmed background) closes the share screen.
 */
class BaseLayoutTouchListener implements View.OnTouchListener {
    private final ShareActivity activity;

    BaseLayoutTouchListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finish();
        }
        return true;
    }
}
