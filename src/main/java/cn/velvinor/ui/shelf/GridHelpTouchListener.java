package cn.velvinor.ui.shelf;

import android.view.MotionEvent;
import android.view.View;

/**
 * The upload help covers the shelf; touches on it stay there.
 */
class GridHelpTouchListener implements View.OnTouchListener {
    private final Object shelf;

    GridHelpTouchListener(Object shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
