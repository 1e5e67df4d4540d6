package com.belderix.iydcartoonreader.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the menu stay in the menu (the page under it does not turn).
 */
class CartoonMenuTouchListener implements View.OnTouchListener {

    private final CartoonMenuFrament fragment;

    CartoonMenuTouchListener(CartoonMenuFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
