/*
 * Vertical index strip that draws "#" and A–Z, maps touches to a letter, and reports each change
 * to the listener. dispatchTouchEvent turns the touch y into an index into letters. On a change it
 * calls selectLetter, records lastIndex and redraws; onDraw reads lastIndex to highlight that
 * letter. When showPopupEnabled is set, a centered popup shows the letter. On move and on release,
 * hidePopupDelayed restarts an 800 ms timer for hidePopupRunnable. Text and popup sizes come from
 * four tiers of UserManager.getScreenSize().
 */
package cn.velvinor.contactview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velvinor.maintab.view.BookShelfView;
import cn.velvinor.user.UserManager;

public class BladeView extends View {

	private Context mContext;

	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	private LetterChangeListener letterListener;

	/**
	 * -1 means no letter selected, so the first touch always counts as a change.
	 */
	int lastIndex = -1;

	Paint paint = new Paint();

	boolean touching = false;

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public BladeView(Context context) {
		super(context);
		this.mContext = context;
	}

	private boolean showPopupEnabled = false;

	PopupWindow popupWindow;

	private Handler handler;

	Runnable hidePopupRunnable = new HidePopupTask(this);
	//显示字母放大标记TextView
	private TextView letterView;
	/**
	 * The handler is taken from BookShelfView.sInstance when there is one with a handler, otherwise
	 * a new Handler is created.
	 */
	private void showLetterPopup(int index) {
		if (handler == null) {
			if(BookShelfView.sInstance != null && BookShelfView.sInstance.getHandler() != null){
				handler = BookShelfView.sInstance.getHandler();
			} else {
				handler = new Handler();
			}
		}

		// The popup and its TextView are built once and then reused; below a screen size of 320 no
		// tier matches, the popup stays null and nothing is shown.
		if (popupWindow == null) {
			handler.removeCallbacks(hidePopupRunnable);
			//设置popup窗口的宽和高
			letterView = new TextView(getContext());
			letterView.setTextColor(this.getContext().getResources().getColor(2131296315));
			//获得分辨率
			if (UserManager.getScreenSize() >= 1280) {
				letterView.setTextSize(40);
			} else if (UserManager.getScreenSize() >= 800 && UserManager.getScreenSize() < 1280) {
				letterView.setTextSize(25);
			} else if (UserManager.getScreenSize() >= 480 && UserManager.getScreenSize() < 800) {
				letterView.setTextSize(15);
			} else if (UserManager.getScreenSize() >= 320 && UserManager.getScreenSize() < 480) {
				letterView.setTextSize(10);
			}
			letterView.setGravity(Gravity.CENTER);

			if (UserManager.getScreenSize() >= 1280) {
				popupWindow = new PopupWindow(letterView, 144, 144);
			} else if (UserManager.getScreenSize() >= 800 && UserManager.getScreenSize() < 1280) {
				popupWindow = new PopupWindow(letterView, 90, 90);

			} else if (UserManager.getScreenSize() >= 480 && UserManager.getScreenSize() < 800) {
				popupWindow = new PopupWindow(letterView, 48, 48);
			} else if (UserManager.getScreenSize() >= 320 && UserManager.getScreenSize() < 480) {
				popupWindow = new PopupWindow(letterView, 36, 36);
			}
		}
		String text = "";
		//0时显示#
		if (index == 0) {
			text = "#";
		} else {
			// Index 1 gives 'A' (1 + 65 - 1 = 65), so the result matches the letters array, which
			// puts "#" at index 0.
			text = Character.toString((char) (index + 65 - 1));
			}
		letterView.setText(text);

		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.update();
			} else {
				if (getRootView() != null) {
					//popupWindow弹出窗口显示位置
					if(mContext instanceof Activity){
						if(!((Activity)mContext).isFinishing()){
							popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0 , 0);
						}
					}else{
						popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0 , 0);
					}
				}
			}
		}
	}

	private void selectLetter(int index) {
		if (null != letterListener) {
			// Does nothing without a listener, so the popup also depends on one being set.
			letterListener.onLetterChanged(letters[index]);
			if (showPopupEnabled) {
				showLetterPopup(index);
			}
		}
	}

	private void hidePopupDelayed() {
		if (handler == null) {
			if(BookShelfView.sInstance != null && BookShelfView.sInstance.getHandler() != null){
				handler = BookShelfView.sInstance.getHandler();
			} else {
				handler = new Handler();
			}
		}
		// Removing the pending task first means each call restarts the 800 ms countdown instead of
		// queueing another hide.
		handler.removeCallbacks(hidePopupRunnable);
		handler.postDelayed(hidePopupRunnable, 800);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldIndex = lastIndex;
		//点击不同的位置获得index值不同，根据索引点击哪个位置就返回哪个字母值
		int index = (int) (y / getHeight() * letters.length);
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Repeated events inside the same letter's band are ignored, so the listener fires
			// once per change.
			if (oldIndex != index) {

				if (index >= 0 && index < letters.length) {

					selectLetter(index);

					lastIndex = index;

					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (showPopupEnabled) {
				hidePopupDelayed();
			}

			touching = false;

			// The reset lets the next ACTION_DOWN on the same letter fire again.
			lastIndex = -1;

			invalidate();

			break;

		case MotionEvent.ACTION_MOVE:
			if (oldIndex != index) {
				if (index >= 0 && index < letters.length) {
					selectLetter(index);
					lastIndex = index;
					invalidate();
				}
			}
			// This runs even when showPopupEnabled is false, so the handler is resolved on the
			// first move.
			hidePopupDelayed();
			break;
		}
		// Every event is consumed without calling super, so this view's onTouchEvent is not
		// reached through this dispatch.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (touching) {
			//设置blade透明
			canvas.drawColor(Color.parseColor("#00000000"));
		}

		int HEIGHT = getHeight();
		int WIDTH = getWidth();

		// Integer division; with a height of 540 each of the 27 cells is 20 px.
		int singleHeight = HEIGHT / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.GRAY);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			if (UserManager.getScreenSize() >= 1280) {
				paint.setTextSize(24);
			} else if (UserManager.getScreenSize() >= 800 && UserManager.getScreenSize() < 1280) {
				paint.setTextSize(12);
			} else if (UserManager.getScreenSize() >= 480 && UserManager.getScreenSize() < 800) {
				paint.setTextSize(9);
			} else if (UserManager.getScreenSize() >= 320 && UserManager.getScreenSize() < 480) {
				paint.setTextSize(6);
			}
			// 选中的状态
			if (i == lastIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
			}
			float xPos = WIDTH / 2 - paint.measureText(letters[i]) / 2;
			// The baseline is the bottom of cell i; with 20 px cells, "A" (i = 1) is drawn at y =
			// 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The reset clears color and size, which is why every setting is applied again on each
			// pass.
			paint.reset();

		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
