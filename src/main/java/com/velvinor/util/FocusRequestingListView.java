/*
 * A ListView that makes itself focusable and requests focus after its first layout pass only;
 * later layouts leave focus alone.
 */
package com.velvinor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FocusRequestingListView extends ListView {
    private boolean focusRequested = false;

    public FocusRequestingListView(Context context) {
        super(context);
    }

    public FocusRequestingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRequestingListView(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 只在第一次布局时请求焦点
        if (!focusRequested) {
            setFocusable(true);
            requestFocus();
        }
        // Set after every layout, so the focus request above happens only once.
        focusRequested = true;
    }
}
