/*
 * A TextView that always reports itself as focused, so a marquee set on it keeps scrolling without
 * real focus.
 */
package com.velvinor.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {
	/**
	 * Constructors just forward to TextView's matching ones.
	 */
	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public ScrollTextView(Context context) {
		super(context);
	}
 
	@Override
	// 返回true 表示始终获取焦点，这样就可以达到跑马灯的效果
	public boolean isFocused() {
		return true;
	}
}
