package com.belderix.sendbook.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list's page stay there (nothing under it gets them).
 */
class ListTouchListener implements View.OnTouchListener {

    private final SendBookListFragment fragment;

    ListTouchListener(SendBookListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
