package cn.velvinor.ui.softwaresetting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch on the pages puts the keyboard away; the touch itself goes on to the page. */
class ViewPagerTouchListener implements View.OnTouchListener {
    private final SoftWareSetting activity;

    ViewPagerTouchListener(SoftWareSetting activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }
}
