/*
 * A WebView that handles its own drag scrolling. Each move scrolls by five times the finger's
 * vertical travel since the last event, clamped between the top and the bottom of the page
 * content.
 */
package com.miverel.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView  extends WebView{
	Context context;
	
	public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
    }
    @Override  
    public void computeScroll() {   
        super.computeScroll();  
    }  
    /**
     * Holds the Y of the last down or move event, so each move scrolls only by the change since
     * the previous event.
     */
    private int lastTouchY;  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) { 
		boolean result = false;
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) ev.getY();
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			//计算拖拽后的位置，并重绘
			System.out.println("oldY:"+lastTouchY+",newY:"+(int) ev.getY());
			//向下滑为正,向上滑为负
			int oldY = (int)ev.getY();
			int curScroll = getScrollY();
			// Example: the finger moves from 100 to 110, so action is 50 and the view scrolls up
			// by 50. If the scroll position were only 30, it would snap to 0 instead.
			int action = (int)((oldY - lastTouchY)*5); 
	        if(action > 0){//表示手指向下滑
	                if(curScroll > action)//确保不越过边界
	                        scrollBy(0, -action); 
	                else
	                	scrollTo(0, 0);
	        }else if(action < 0){//表示手指向上滑
	                // getContentHeight is in page units, so it is multiplied by the scale to get
	                // pixels. The largest scroll offset is that height minus the view's height.
	                int webH = (int)(getContentHeight()*getScale());//页面内容的高度，与控件高度不同
	                if(curScroll + (-action) < webH - getHeight()) //确保不越过边界
	                        scrollBy(0, -action); 
	                else
	                	scrollTo(0, Math.max(0, webH - getHeight()));
	        }
	        lastTouchY=oldY;
	        postInvalidate();
			// Returning true consumes the move, so WebView's own scrolling never sees it.
			result = true;
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
    } 
}
