/*
 * A custom view that draws a scaled color bitmap with two handles: a rectangle that picks the
 * reader background color and a circle that picks the font color. The AttributeSet constructor
 * loads the bitmaps and scales the picker to the screen. It restores the handle positions from the
 * "customstyle" preferences, keyed by BackgroundStyle indices, and writes the sampled colors back.
 * ACTION_DOWN chooses which handle is dragged. ACTION_MOVE samples pixels and pushes the colors
 * into ReaderSettings and the book view. ACTION_UP or ACTION_CANCEL persists the colors and
 * coordinates. The one-argument constructor sets only the context and the drag flags.
 */
package com.velvinor.iyd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.velvinor.iyd.menu.BackgroundStyle;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.readeriyd.ReaderSettings;

public class ColorPickerView extends View {
	private boolean draggingRect;
	private boolean draggingCircle;
	Context context;
	private Bitmap pickerBitmap;
	private Bitmap scaledBitmap;
	private Bitmap selectorBitmapA;
	private Bitmap selectorBitmapB;
	private Bitmap rectHandleBitmap;
	private Bitmap circleHandleBitmap;

	/**
	 * 13 dp converted to pixels. It serves as the picker's draw margin, as the amount subtracted
	 * to turn view coordinates into bitmap coordinates, and as the handle hit radius.
	 */
	private int offsetX;
	private int offsetY;
	private int defaultRectX;
	private int defaultRectY;
	private int defaultCircleX;
	private int defaultCircleY;
	private int circleX;
	private int circleY;
	private int rectX;
	private int rectY;
	/**
	 * 1 after the rectangle was grabbed, 2 after the circle; it is loaded from the
	 * "isInRectOrCirle" preference.
	 */
	private int selectionMode;

	private int bgColor;
	private int fontColor;
	private int screenWidth;
	private int screenHeight;
	private int bitmapWidth;
	private int bitmapHeight;

	private float scaleX;
	private float scaleY;

	/**
	 * The cur values follow the finger during a drag. The saved values are the last positions that
	 * passed the distance check, and they are what onDraw shows and what ACTION_UP persists.
	 */
	private float curRectX;
	private float curRectY;
	private float curCircleX;
	private float curCircleY;
	private float savedRectX;
	private float savedRectY;
	private float savedCircleX;
	private float savedCircleY;

	private double distanceSquared;
	private Paint paint;
	private int moveCounter;

	public ColorPickerView(Context context) {
		super(context);
		this.context = context;
		draggingRect = false;
		draggingCircle = false;
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		draggingRect = false;
		draggingCircle = false;
		this.context = context;
		paint = new Paint(1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.0f);
		loadScreenSize();
		pickerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.myrainbow_new2);// 图片
		selectorBitmapA = BitmapFactory.decodeResource(getResources(),
				R.drawable.colorpicker_selector_left);// 框
		selectorBitmapB = BitmapFactory.decodeResource(getResources(),
				R.drawable.colorpicker_selector_right);
		rectHandleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.colorpicker_rectangle);
		circleHandleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.colorpicker_circle);

		final float f = getResources().getDisplayMetrics().density;
		// Rounded to the nearest pixel: a density of 2.0 gives (int)(26 + 0.5) = 26.
		offsetX = (int) (f * 13 + 0.5f);
		offsetY = (int) (f * 13 + 0.5f);

		// scale the bitmap for multiple dpi
		Paint mpaint = new Paint();
		Rect bounds = new Rect();
		bitmapWidth = pickerBitmap.getWidth();
		bitmapHeight = pickerBitmap.getHeight();
		final String rect_rgb = "背景颜色";
		// Measures a label with a default Paint so the bar can leave room for its width plus 30
		// pixels.
		mpaint.getTextBounds(rect_rgb, 0, rect_rgb.length(), bounds);
		final int rect_rgb_textlength = bounds.width();
		final int rect_rgb_textheight = bounds.height();

		// Portrait sizes the bar from the screen width and landscape from the screen height. One
		// factor serves both axes to keep the aspect ratio. For example, a width of 1080, an
		// offset of 26 and a label of 100 give a bar of 1080 - 52 - 100 - 30 = 898; a
		// 449-pixel-wide bitmap then scales by 2.0.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			float barLength = (screenWidth - offsetX * 2
					- rect_rgb_textlength - 30);
			scaleX = barLength / bitmapWidth;
			scaleY = scaleX;
		} else {

			float barLength = (screenHeight - offsetX * 2 - rect_rgb_textlength - 30);

			scaleX = barLength / bitmapWidth;
			scaleY = scaleX;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		scaledBitmap = Bitmap.createBitmap(pickerBitmap, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);
		bitmapWidth = scaledBitmap.getWidth();
		bitmapHeight = scaledBitmap.getHeight();

		// The defaults lie on the diagonal at one third and two thirds of the smaller screen side
		// inside the margins. With a side of 1080 and an offset of 26, the rectangle sits at 26 +
		// 1028 / 3 = 368 and the circle at 26 + 2056 / 3 = 711.
		defaultRectX = offsetX + (Math.min(screenWidth, screenHeight) - offsetX * 2) / 3;
		defaultRectY = defaultRectX;
		defaultCircleX = offsetX + (Math.min(screenWidth, screenHeight) - offsetX * 2) * 2 / 3;
		defaultCircleY = defaultCircleX;
		SharedPreferences shared = ReaderActivity.instance.getSharedPreferences(
				"customstyle", Context.MODE_PRIVATE);
		// The lookup chains: the lastIndex coordinates fall back to the defaults, and the
		// currentIndex coordinates fall back to those. A style with no saved positions therefore
		// inherits the previous style's handles.
		rectX = shared.getInt(
				"RXcoordinate" + BackgroundStyle.lastIndex, defaultRectX);
		rectY = shared
				.getInt("RYcoordinate" + BackgroundStyle.lastIndex, defaultRectY);
		circleX = shared.getInt("CXcoordinate" + BackgroundStyle.lastIndex,
				defaultCircleX);
		circleY = shared.getInt("CYcoordinate" + BackgroundStyle.lastIndex,
				defaultCircleY);
		int new_rect_x = shared.getInt("RXcoordinate" + BackgroundStyle.currentIndex,
				rectX);
		int new_rect_y = shared
				.getInt("RYcoordinate" + BackgroundStyle.currentIndex, rectY);
		int new_circle_x = shared.getInt("CXcoordinate" + BackgroundStyle.currentIndex,
				circleX);
		int new_circle_y = shared.getInt("CYcoordinate" + BackgroundStyle.currentIndex,
				circleY);
		// Subtracting the offset maps view coordinates into the scaled bitmap. getPixel throws
		// IllegalArgumentException for points outside it.
		bgColor = scaledBitmap.getPixel(new_rect_x - offsetX, new_rect_y
				- offsetY);
		fontColor = scaledBitmap.getPixel(new_circle_x - offsetX, new_circle_y
				- offsetY);
		SharedPreferences shared1 = ReaderActivity.instance
				.getSharedPreferences("customstyle", Context.MODE_PRIVATE);
		selectionMode = shared1.getInt("isInRectOrCirle", 0);
		Editor e = shared1.edit();
		e.putInt("bgColor" + BackgroundStyle.currentIndex, bgColor);// 设置用户自设背景颜色
		e.putInt("fontColor" + BackgroundStyle.currentIndex, fontColor);// 设置用户自设字体颜色
		e.commit();
		curRectX = new_rect_x;
		curRectY = new_rect_y;
		curCircleX = new_circle_x;
		curCircleY = new_circle_y;
		savedRectX = curRectX;
		savedRectY = curRectY;
		savedCircleX = curCircleX;
		savedCircleY = curCircleY;
	}

	/**
	 * The constructor calls this before scaling, because the bar length and the default positions
	 * depend on the screen size in pixels.
	 */
	public void loadScreenSize() {

		DisplayMetrics dm = new DisplayMetrics();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the scaled copy is recycled here; onDraw must not run after detach.
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		c.drawColor(0xFF292B29);
		c.drawBitmap(scaledBitmap, offsetX, offsetY, null);
		// Each handle bitmap's top-left corner is placed offsetX and offsetY above and to the left
		// of its stored point.
		c.drawBitmap(rectHandleBitmap, savedRectX - offsetX, savedRectY
				- offsetY, null);
		c.drawBitmap(circleHandleBitmap, savedCircleX - offsetX, savedCircleY
				- offsetY, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is forced to a square whose side is the screen width, whatever specs the parent
		// passes.
		setMeasuredDimension(screenWidth, screenWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = true;
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// This is the squared distance to the circle handle. It is compared with (offsetX + 5)
			// squared, so no square root is needed.
			double diff1 = Math.pow((x - curCircleX), 2)
					+ Math.pow((y - curCircleY), 2);
			int inInt_x = (int) x;
			int inInt_y = (int) y;
			// The rectangle's hit box is a square of half-width offset + 10 around its center. It
			// is tested first, so when both handles lie under the finger the rectangle wins.
			if ((inInt_x > curRectX - offsetX - 10)
					&& inInt_x < curRectX + offsetX + 10
					&& inInt_y > curRectY - offsetY - 10
					&& inInt_y < curRectY + offsetY + 10) {
				draggingRect = true;
				selectionMode = 1;
				bgColor = scaledBitmap.getPixel((int) curRectX - offsetX,
						(int) curRectY - offsetY);
				// Picking a background color clears any background image so that the color becomes
				// visible.
				ReaderSettings.backgroundColor = bgColor;
				ReaderSettings.backgroundImage = null;

			} else if (diff1 < (offsetX + 5) * (offsetX + 5)) {
				draggingCircle = true;
				selectionMode = 2;
				fontColor = scaledBitmap.getPixel((int) curCircleX - offsetX,
						(int) curCircleY - offsetY); // 将当前选中的字体定为用户设置的字体
				ReaderSettings.fontColor = fontColor;
			}
			BackgroundStyle.instance.refresh();
			ReaderSettings.settingMode = 1; // 让翻页时是在设置中，设置成功后翻页即可看到效果
			break;
		case MotionEvent.ACTION_MOVE:
			// Positions update only while the finger is inside the scaled bitmap, which keeps
			// later getPixel calls in range. Touches outside leave the cur values unchanged.
			if ((x > offsetX) && (x - offsetX < bitmapWidth)
					&& (y > offsetY) && (y - offsetY < bitmapHeight)) {
				if (draggingRect) {
					curRectX = x;
					curRectY = y;
				}
				if (draggingCircle) {
					curCircleX = x;
					curCircleY = y;
				}
			}
			// Compares the circle with the rectangle position shifted by the offset. Only when the
			// squared distance is at least 3643 are the saved positions, colors and redraws
			// updated. Closer than that, the handle shown stays at its last accepted spot.
			distanceSquared = Math.pow(curRectX + offsetX - curCircleX, 2)
					+ Math.pow(curRectY + offsetY - curCircleY, 2);
			if (distanceSquared >= 3643.0) {
				moveCounter++;

				if (draggingRect) {
					savedRectX = curRectX;
					savedRectY = curRectY;
					bgColor = scaledBitmap.getPixel((int) savedRectX - offsetX,
							(int) savedRectY - offsetY);
				}
				if (draggingCircle) {
					savedCircleX = curCircleX;
					savedCircleY = curCircleY;
					fontColor = scaledBitmap.getPixel(
							(int) savedCircleX - offsetX, (int) savedCircleY
									- offsetY);
				}
				postInvalidate();
				ReaderSettings.fontColor = fontColor;
				// The background color is pushed only when no background image is set. The font
				// color is pushed unconditionally.
				if ((ReaderSettings.backgroundImage == null)) {
					ReaderSettings.backgroundColor = bgColor;
				}

				ReaderActivity.bookView.postInvalidate();
				BackgroundStyle.instance.refresh();
				moveCounter = 0;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			SharedPreferences shared = ReaderActivity.instance
					.getSharedPreferences("customstyle", Context.MODE_PRIVATE);
			Editor e = shared.edit();
			if (draggingRect) {
				draggingRect = false;
				// The cur values snap back to the last accepted position, so the next ACTION_DOWN
				// hit test uses the handle as drawn.
				curRectX = savedRectX;
				curRectY = savedRectY;

				e.putBoolean("isPicBg" + BackgroundStyle.currentIndex, false);
				e.putInt("isInRectOrCirle", 1);
				e.putInt("bgColor" + BackgroundStyle.currentIndex, bgColor);
			}
			if (draggingCircle) {
				draggingCircle = false;
				curCircleX = savedCircleX;
				curCircleY = savedCircleY;
				e.putInt("isInRectOrCirle", 2);
				e.putInt("fontColor" + BackgroundStyle.currentIndex, fontColor);
			}
			// buttonSelectedIndex is stored as 9 plus the current style index; a current index of
			// 2 writes 11.
			e.putInt("buttonSelectedIndex", 9 + BackgroundStyle.currentIndex);
			e.putBoolean("isSet" + BackgroundStyle.currentIndex, true);
			e.commit();
			BackgroundStyle.instance.reload();

			// Setting lastIndex here makes the next constructor's fallback chain start from this
			// style.
			BackgroundStyle.lastIndex = BackgroundStyle.currentIndex;

			SharedPreferences shared_1 = ReaderActivity.instance
					.getSharedPreferences("customstyle", Context.MODE_PRIVATE);
			Editor editor_1 = shared_1.edit();
			// Coordinates are truncated to int for storage; these are the keys the constructor
			// reads back.
			editor_1
					.putInt("RXcoordinate" + BackgroundStyle.currentIndex, (int) savedRectX);
			editor_1
					.putInt("RYcoordinate" + BackgroundStyle.currentIndex, (int) savedRectY);
			editor_1.putInt("CXcoordinate" + BackgroundStyle.currentIndex,
					(int) savedCircleX);
			editor_1.putInt("CYcoordinate" + BackgroundStyle.currentIndex,
					(int) savedCircleY);
			editor_1.commit();

			BackgroundStyle.instance.refresh();
			postInvalidate();
			ReaderSettings.settingMode = 0;
			ReaderActivity.bookView.refresh(true);
			ReaderActivity.bookView.postInvalidate();
			break;
		}
		return handled;
	}

}
