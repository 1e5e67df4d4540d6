package com.velvinor.user;

/** Told by MyLinearLayout each time it was measured, with the measure specs it was given. */
public interface MeasureListener {
    void onMeasured(int widthMeasureSpec, int heightMeasureSpec);
}
