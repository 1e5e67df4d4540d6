package com.velvinor.user;

import android.view.View;

/**
 * A MeasureListener that wants the bounds of the measured layout: onMeasure gets (0, 0, width,
 * height) of the sizes in the specs.
 */
public abstract class MyMeasureListener implements MeasureListener {
    @Override
    public final void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(0, 0, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public abstract void onMeasure(int left, int top, int right, int bottom);
}
