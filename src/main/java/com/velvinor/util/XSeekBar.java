/*
 * Keeps a SeekBar's most recent thumb drawable in a static field that other code can read; all
 * three constructors simply pass through to SeekBar.
 */
package com.velvinor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class XSeekBar extends SeekBar {

    public XSeekBar(Context context) {
        super(context);
    }

    public XSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Shared by every instance, so the last setThumb call on any XSeekBar wins.
     */
    public static Drawable thumbDrawable;

    @Override
    public void setThumb(Drawable thumb) {
        thumbDrawable = thumb;
        super.setThumb(thumb);
    }
}
