/*
 * Reports itself as focused at all times, so focus-dependent TextView behaviour such as a marquee
 * runs even without real focus.
 */
package com.miverel.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView  extends TextView{

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
