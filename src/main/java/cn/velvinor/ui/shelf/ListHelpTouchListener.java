package cn.velvinor.ui.shelf;

import android.view.MotionEvent;
import android.view.View;

/** The combined list's upload help covers the shelf: touches stay on it; a tap closes it. */
class ListHelpTouchListener implements View.OnTouchListener {
    private final CombinedListViewShelf shelf;

    ListHelpTouchListener(CombinedListViewShelf shelf) {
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
