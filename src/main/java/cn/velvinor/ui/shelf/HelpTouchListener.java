package cn.velvinor.ui.shelf;

import android.view.MotionEvent;
import android.view.View;

/** The combined grid's upload help covers the shelf: touches stay on it; a tap closes it. */
class HelpTouchListener implements View.OnTouchListener {
    private final CombinedGridViewShelf shelf;

    HelpTouchListener(CombinedGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setVisibility(View.GONE);
        }
        return true;
    }
}
