/*
 * Tells a ScrollListener when vertical scrolling reaches the end of the content. It fires once
 * each time the bottom is reached, not on every scroll event spent there.
 */
package cn.velvinor.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    
    private ScrollListener scrollListener;

    /**
     * Counts consecutive scroll callbacks spent at the bottom. Only the first (count 1) triggers
     * onReachBottom, and leaving the bottom resets it to 0.
     */
    private int atBottomCount;
    
    
    public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// A view height of 500 plus an offset of 1500 reaching a scroll range of 2000 counts as
		// being at the bottom.
		if(getHeight() + t >= computeVerticalScrollRange()) {
		    atBottomCount++;
		    if(scrollListener != null && atBottomCount == 1) {
		        scrollListener.onReachBottom();
		    }
		} else {
		    atBottomCount = 0;
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
