package com.belderix.iydcartoonreader.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the reading guide closes it.
 */
class GuideTouchListener implements View.OnTouchListener {

    private final CartoonReaderGuideFragment fragment;

    GuideTouchListener(CartoonReaderGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.popSelf();
        }
        return true;
    }
}
