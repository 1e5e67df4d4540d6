/*
 * A LinearLayout that, after each normal measure pass, hands the measure specs it was given to an
 * optional MeasureListener.
 */
package com.velvinor.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

	private MeasureListener measureListener = null;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept: a new call replaces it, and null turns the callback off.
	 */
	public void setMeasureListener(MeasureListener listener) {
		measureListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (measureListener != null) {
			measureListener.onMeasured(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
