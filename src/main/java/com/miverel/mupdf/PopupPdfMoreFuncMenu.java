/*
 * Shows a square popup with three rotation buttons over the PDF reader, kept as a single shared
 * instance. showMoreFunMenu calls init every time: it inflates a new layout from
 * MuPDFActivity.instance, wires the buttons, marks the current rotation, sizes the popup and
 * applies day or night styling, then shows it at the bottom of MuPDFActivity.mDocView. A button
 * stores its rotation value in ViewOptions, refreshes the selection, dismisses the popup and
 * passes Instance.EYePraticalRotate to MuPDFActivity.reader.setSDpi. Any dismissal releases the
 * shared bm1 bitmap.
 */
package com.miverel.mupdf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.velvinor.reader.zlibrary.core.view.ViewOptions;

public class PopupPdfMoreFuncMenu {
	private View layout;
	private Button rotate1;
	private Button rotate2;
	private Button rotate0;
	private PopupWindow popuMenu;
	/**
	 * Instance is fetched again in each init and holds the rotation; zlconfigInstance is set once
	 * in the constructor and gives the night-mode flag.
	 */
	private ViewOptions Instance;
	private com.velvinor.reader.zlibrary.core.view.ViewOptions zlconfigInstance;
	/**
	 * Created when the class loads; with the private constructor, getInstance is the only way to
	 * reach it, and each show replaces its views and popup.
	 */
	private static PopupPdfMoreFuncMenu	ourInstance = new PopupPdfMoreFuncMenu();
	/**
	 * Released on each dismissal, recycled and set to null only when set and not yet recycled.
	 */
	public static Bitmap bm1 = null;

	private PopupPdfMoreFuncMenu() {
		zlconfigInstance = ViewOptions.getInstance();
	}

	private View.OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (popuMenu != null && popuMenu.isShowing()) {
					popuMenu.dismiss();
				}
				return true;
			}
			return false;
		}
	};

	public static PopupPdfMoreFuncMenu getInstance() {
		return ourInstance;
	}

	/**
	 * Does nothing when init has never run or the popup is already hidden.
	 */
	final void finish() {
		if (popuMenu != null && popuMenu.isShowing()) {
			popuMenu.dismiss();
		}
	}

	/**
	 * Clears all three, then selects the button for the stored rotation: -1 rotate_default, 0
	 * rotate_left, 1 rotate_right; any other value leaves none selected. Needs init to have set
	 * the buttons and Instance.
	 */
	final void initRotate() {
		rotate0.setSelected(false);
		rotate1.setSelected(false);
		rotate2.setSelected(false);
		switch (Instance.getRotation()) {
		case -1:
			rotate0.setSelected(true);
			break;
		case 0:
			rotate1.setSelected(true);
			break;
		case 1:
			rotate2.setSelected(true);
			break;
		default:
			break;
		}
	}

	private void init_menu_bg() {
		int menulight1 = R.drawable.reading_menu_rotate1;
		int menulight2 = R.drawable.reading_menu_rotate2;
		int menulight3 = R.drawable.reading_menu_rotate3;
		int textColor = 0xFF000000;
		int menudark1 = R.drawable.read_rotate1;
		int menudark2 = R.drawable.read_rotate2;
		int menudark3 = R.drawable.read_rotate3;
		int menutext_darkmode = 0xFF848484;
		int night = zlconfigInstance.getNightMode();
		// Only 1 picks the dark drawables and grey text 0xFF848484; any other value gives the
		// light drawables and black text.
		if (night == 1) {
			rotate0.setBackgroundResource(menudark1);
			rotate1.setBackgroundResource(menudark2);
			rotate2.setBackgroundResource(menudark3);
			rotate0.setTextColor(menutext_darkmode);
			rotate1.setTextColor(menutext_darkmode);
			rotate2.setTextColor(menutext_darkmode);

		} else {
			rotate0.setBackgroundResource(menulight1);
			rotate1.setBackgroundResource(menulight2);
			rotate2.setBackgroundResource(menulight3);
			rotate0.setTextColor(textColor);
			rotate1.setTextColor(textColor);
			rotate2.setTextColor(textColor);
		}
	}

	/**
	 * Dereferences MuPDFActivity.instance, so the reader activity must already be set.
	 */
	protected void init() {
		layout = MuPDFActivity.instance.getLayoutInflater().inflate(
				R.layout.pdf_reading_popupwindow_morefun, null);
		rotate0 = (Button) layout.findViewById(R.id.rotate_default);
		rotate1 = (Button) layout.findViewById(R.id.rotate_left);
		rotate2 = (Button) layout.findViewById(R.id.rotate_right);

		Instance = ViewOptions.getInstance();

		rotate0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The rotation is stored before initRotate so the selection shows the new choice;
				// the other two buttons do the same with 0 and 1.
				Instance.setRotation(-1);
				initRotate();
				if (popuMenu != null && popuMenu.isShowing()) {
					popuMenu.dismiss();
				}
				MuPDFActivity.reader.setSDpi(Instance.EYePraticalRotate);
			}
		});
		rotate1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Instance.setRotation(0);
				initRotate();
				if (popuMenu != null && popuMenu.isShowing()) {
					popuMenu.dismiss();
				}
				MuPDFActivity.reader.setSDpi(Instance.EYePraticalRotate);
			}
		});
		rotate2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Instance.setRotation(1);
				initRotate();
				if (popuMenu != null && popuMenu.isShowing()) {
					popuMenu.dismiss();
				}
				MuPDFActivity.reader.setSDpi(Instance.EYePraticalRotate);
			}
		});
		initRotate();
		layout.setBackgroundColor(0xF0F0F4ED);
		int width = 0;
		// the popup is square, sized by the shorter screen side
		if (MuPDFActivity.instance.getWindowManager().getDefaultDisplay()
				.getWidth() > MuPDFActivity.instance.getWindowManager()
				.getDefaultDisplay().getHeight()) {
			width = MuPDFActivity.instance.getWindowManager()
					.getDefaultDisplay().getHeight();
		} else {
			width = MuPDFActivity.instance.getWindowManager()
					.getDefaultDisplay().getWidth();
		}

		// For example, a 1080x1920 portrait display gives width 1080 and a 1080x1080 popup.
		popuMenu = new PopupWindow(layout, width, width);
		popuMenu.setAnimationStyle(android.R.style.Animation_Dialog);
		popuMenu.setOutsideTouchable(false);
		// A background drawable is set because PopupWindow handles Back and outside touches only
		// when it has one on older platform versions.
		popuMenu.setBackgroundDrawable(new BitmapDrawable());
		popuMenu.setFocusable(true);
		popuMenu.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside dismiss the popup and are consumed; all other events go on to
				// the buttons.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (popuMenu != null && popuMenu.isShowing()) {
						popuMenu.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		popuMenu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (bm1 != null && !bm1.isRecycled()) {
					bm1.recycle();
					bm1 = null;
				}
			}
		});
		popuMenu.update();
		// Runs after the buttons are looked up, since it styles them.
		init_menu_bg();
	}

	public void showMoreFunMenu() {
		// Rebuilding on every show makes the layout reflect the current rotation and night mode;
		// the previous PopupWindow reference is replaced.
		init();
		popuMenu.showAtLocation(MuPDFActivity.mDocView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
