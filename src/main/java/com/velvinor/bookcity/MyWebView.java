/*
 * WebView that scrolls its content itself during a drag, moving five times as far as the finger
 * and clamping at the top and bottom of the content. ACTION_MOVE is consumed here, while every
 * other action goes to WebView's own handling.
 */
package com.velvinor.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView{
	Context context;

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		
	}
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	
	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	private int lastY;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean backFlag=false;
		int action=event.getAction();
		switch (action){
		case MotionEvent.ACTION_DOWN:
			lastY=(int) event.getY();
			// falls through to the default handling
		default:
			backFlag=super.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			int newY=(int) event.getY();
			System.out.println("oldY:"+lastY+",newY:"+newY);
			
			// The scroll goes against the finger. For example, lastY 100 and newY 110 give moveY
			// 50, which scrolls up 50 pixels, or to the top if scrollY is 50 or less.
			int moveY=(newY-lastY)*5;
			
			int scrollY=getScrollY();
			if(moveY>0){
				if(scrollY>moveY){
					scrollBy(0, -moveY);
					
				}else {
					scrollTo(0, 0);
                }
			}else if(moveY<0){
				// The bottom limit is the scaled content height minus the view height. A page
				// shorter than the view gives a negative limit, which Math.max clamps to 0.
				int height=(int)(getContentHeight()*getScale())-getHeight();
				if(scrollY+-moveY<height){

					
					scrollBy(0, -moveY);
				}else {
					scrollTo(0, Math.max(0, height));
                }
			}
			// Updating lastY makes each move step relative to the previous event instead of the
			// initial touch.
			lastY=newY;
			postInvalidate();
			backFlag=true;
			break;
		}
		return backFlag;

	}
	
	
}
