/*
 * LinearLayout that reports each measure pass to one optional listener, which setMeasureListener
 * replaces.
 */
package com.miverel.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private MeasureListener measureListener = null;

    public MyLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void setMeasureListener(MeasureListener measurelistener) {
        measureListener = measurelistener;
    }

    /**
     * The listener runs after the normal measure and gets the incoming MeasureSpec values, not the
     * measured size; a null listener means no callback.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null)
            measureListener.onMeasured(widthMeasureSpec, heightMeasureSpec);
    }
}
