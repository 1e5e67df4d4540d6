/*
 * Shows a square color wheel with two draggable markers, one picking the reader's background color
 * and one picking the font color, and pushes each pick into the app's color profile and the
 * "customstyle" preferences. The constructor restores marker positions for the current style index
 * from preferences, falling back first to the saved style's positions and then to default spots on
 * the wheel. A touch-down chooses which marker to drag, accepted moves update that marker's color
 * live, and a release persists colors, mode and coordinates and then applies the style. Colors are
 * read from the wheel pixel at the marker center minus the marker half-size, which matches the
 * inset used when the wheel is drawn.
 */
package com.miverel.reader.android.fbreader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.common.ThemeConfig;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.options.ColorOption;

public class ColorPickerView extends View {
	
	private static String TAG = "ColorPickerView";
	/**
	 * Set on touch-down for whichever marker was chosen and cleared on release; only a set flag
	 * lets that marker follow moves and get persisted.
	 */
	private boolean draggingBg = false;
	private boolean draggingFont = false;
	private int moveCount;
	// 背景标志与字体标志之间距离的平方
	private double distSq; 

	Context context;
	
	/**
	 * The cast requires the running app instance to be an FBReaderApp; its color profile receives
	 * every picked color.
	 */
	final FBReaderApp application = (FBReaderApp) com.miverel.reader.zlibrary.core.application.ZLApp.getInstance();
	
	private Paint strokePaint;
	// 色盘 长/宽(  正方形  )
	private int pickerWidth;
	private int pickerHeight;
	
	// 色轮/背景/字体
	private Bitmap wheelBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap fontBitmap;
	// 背景颜色选择点(选色标志四边的一半)
	private int markerHalfW;
	private int markerHalfH;
	
	// 色轮的宽和高
	private int wheelWidth;
	private int wheelHeight;
	
	// 色轮
	private Bitmap wheelCopy;
	
	/**
	 * Default centers lie on the diagonal, at one third (background) and two thirds (font) of the
	 * area inside the marker margins.
	 */
	private int defaultRX;
	private int defaultRY;
	private int defaultCX;
	private int defaultCY;
	
	/**
	 * Stored marker centers in view coordinates: R is the background marker and C is the font
	 * marker.
	 */
	private int pickRX;
	private int pickRY;
	private int pickCX;
	private int pickCY;
		
	// 背景颜色
	private int bgColor;
	// 字体颜色
	private int fontColor;
	
	/**
	 * Holds 0 while the background marker is active and 1 for the font marker; it is persisted as
	 * isInRectOrCirle.
	 */
	private int pickMode;
	
	/**
	 * Live positions that follow the finger during a drag.
	 */
	private float rectX;
	private float rectY;
	private float circleX;
	private float circleY;
	
	/**
	 * Last accepted positions; these are drawn, sampled for color and saved to preferences.
	 */
	private float savedRectX;
	private float savedRectY;
	private float savedCircleX;
	private float savedCircleY;
	
	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 初始化笔
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(0);
		// new DisplayMetrics
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// The division runs before the multiplication, so a 1080 px wide portrait screen gives
		// 1080/5*4 = 864.
		pickerWidth   = dm.widthPixels  < dm.heightPixels ? dm.widthPixels  /5*4 : dm.heightPixels  /5*4;
		pickerHeight  = dm.widthPixels  < dm.heightPixels ? dm.widthPixels  /5*4 : dm.heightPixels  /5*4;
		// 色盘/色轮/背景/字体
		wheelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker400);
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.colorpicker_bg);
		fontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colorpicker_font);
		// dp 适配
		final float scale = getResources().getDisplayMetrics().density;
		// Rounds 13 dp to pixels; at density 3.0 this is (int)39.5 = 39.
		markerHalfW = (int) (13*scale + 0.5f);
		markerHalfH = (int) (13*scale + 0.5f);
		// Matrix
		Matrix matrix = new Matrix();                                                                               
		// 色轮大小
		wheelWidth = wheelBitmap.getWidth();
        wheelHeight = wheelBitmap.getHeight();
        wheelCopy = Bitmap.createBitmap(wheelBitmap, 0, 0, wheelWidth, wheelHeight, matrix, true);   
 
        // 做一个边界值
        defaultRX = markerHalfW + (pickerWidth-2*markerHalfW)/3;
        // 原边界值,y坐标和x坐标一样
        defaultRY = defaultRX;
        // 字体,左边界
        defaultCX = markerHalfW + (pickerWidth-2*markerHalfW)*2/3;
        defaultCY = defaultCX ;
        
		SharedPreferences sp = Reader.instance.getSharedPreferences("customstyle", Context.MODE_WORLD_READABLE);
		// The last applied style's positions become the fallback for the current style, so a style
		// without its own coordinates starts where the previous style left its markers.
		pickRX = sp.getInt("RXcoordinate" + ThemeConfig.savedStyleIndex, defaultRX);
		pickRY = sp.getInt("RYcoordinate" + ThemeConfig.savedStyleIndex, defaultRY);
		pickCX = sp.getInt("CXcoordinate" + ThemeConfig.savedStyleIndex, defaultCX);
		pickCY = sp.getInt("CYcoordinate" + ThemeConfig.savedStyleIndex, defaultCY);
		
		int pickRX2 = sp.getInt("RXcoordinate" + ThemeConfig.currentStyleIndex, pickRX);
		int pickRY2 = sp.getInt("RYcoordinate" + ThemeConfig.currentStyleIndex, pickRY);
		int pickCX2 = sp.getInt("CXcoordinate" + ThemeConfig.currentStyleIndex, pickCX);
		int pickCY2 = sp.getInt("CYcoordinate" + ThemeConfig.currentStyleIndex, pickCY);

		// 背景/默认背景
		int j = pickRX2 - markerHalfW;
		int k = pickRY2- markerHalfH;
		// 坐标越界
		if (j >= wheelCopy.getWidth()) j = wheelCopy.getWidth()/2;
		if (k >= wheelCopy.getHeight()) k = wheelCopy.getHeight()/2;
		bgColor = wheelCopy.getPixel(j, k);
		// 字体/默认字体
		fontColor = wheelCopy.getPixel(pickCX2-markerHalfW, pickCY2-markerHalfH);
		
		SharedPreferences sp1 = Reader.instance.getSharedPreferences("customstyle", Context.MODE_WORLD_READABLE);
		pickMode = sp1.getInt("isInRectOrCirle",0);
		if(pickMode!=0 && pickMode!=1){
			pickMode = 1;
		}
		// Writes the sampled colors back for the current style so that preferences match the
		// restored marker positions.
		SharedPreferences.Editor editor1=sp1.edit();
		editor1.putInt("bgColor"+ThemeConfig.currentStyleIndex, bgColor);
		editor1.putInt("fontColor"+ThemeConfig.currentStyleIndex, fontColor);
		editor1.commit();
		
		
		// Live and accepted positions start out equal.
		rectX = pickRX2;
		rectY = pickRY2;
		circleX = pickCX2;
		circleY = pickCY2;
		
		savedRectX = rectX;
		savedRectY = rectY;
		savedCircleX = circleX;
		savedCircleY = circleY;
		
		
	}
	
	private static double distance(float x, float y, float x1, float y1) {
		return Math.sqrt((Math.abs(x - x1) * Math.abs(x - x1)) + (Math.abs(y - y1) * Math.abs(y - y1)));
	}
	/**
	 * Splits a packed ARGB int into its red, green and blue bytes; for example, 0xff336699 gives
	 * r=0x33, g=0x66, b=0x99.
	 */
	private ColorDecomposition unpackColor(int color) {
		ColorDecomposition unpack = new ColorDecomposition(this);
		unpack.r = (0xff000000 | color) >> 16 & 0xff;
		unpack.g = (0xffff0000 | color) >> 8 & 0xff;
		unpack.b = (0xffffff00 | color) & 0xff;
		return unpack;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xff292b29);
		// The wheel is inset by the marker half-size, and each marker bitmap is placed with its
		// top-left corner at its center minus that half-size.
		canvas.drawBitmap(wheelCopy,markerHalfW,markerHalfH, null);
		canvas.drawBitmap(backgroundBitmap,savedRectX-markerHalfW,savedRectY-markerHalfH, null);
		canvas.drawBitmap(fontBitmap,savedCircleX-markerHalfW,savedCircleY-markerHalfH, null);
	}
	
	@Override
	// 设置色盘 长/宽（正方形）
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Ignores the parent's measure specs and always takes a square of pickerWidth.
		 setMeasuredDimension(pickerWidth, pickerWidth);
	}
	
	
	/**
	 * Starts a background drag and at once applies the pixel under the background marker's live
	 * position to the given option.
	 */
	private void dispatchColor(final ColorOption c){
		
		draggingBg = true;
		pickMode = 0;
		int j = (int)rectX - markerHalfW;
		int k = (int)rectY - markerHalfH;
		// 坐标越界
		if (j > wheelCopy.getWidth()) j = wheelCopy.getWidth() - 1;
		if (k > wheelCopy.getHeight()) k = wheelCopy.getHeight() - 1;
		bgColor = wheelCopy.getPixel(j, k);
		ColorDecomposition cd = unpackColor(bgColor);
		c.setValue(new com.miverel.reader.zlibrary.core.util.RgbColor(cd.r, cd.g, cd.b));
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Squared distance from the touch to the font marker, compared with the squared
			// half-size to test for a direct hit.
			double circleDistSq = Math.pow(x - circleX, 2) + Math.pow(y - circleY, 2);
			final ColorOption tc = application.getColorProfile().fontColorOption;
			final ColorOption bc = application.getColorProfile().backgroundColorOption;
			
			// 距离小的标志颜色前移
			double dist = distance(savedRectX, savedRectY, x, y);
			double dist2 = distance(savedCircleX, savedCircleY, x, y);
			// 点击方框
			if ((int)x > rectX - markerHalfW && (int)x < rectX + markerHalfW && (int)y > rectY - markerHalfH && (int)y < rectY + markerHalfH) {
				dispatchColor(bc);
			} else if (circleDistSq < markerHalfW * markerHalfW || !(dist < dist2)) {
				// 点击字体,距离小的移到最前面
				draggingFont = true;
				// The font marker is chosen on a direct hit or when the touch is at least as close
				// to it as to the background marker, so ties go to the font marker.
				pickMode = 1;
				int i = (int)circleX - markerHalfW;
				int j = (int)circleY - markerHalfH;
				// 坐标越界
				if (i > wheelCopy.getWidth()) i = wheelCopy.getWidth() - 1;
				if (j > wheelCopy.getHeight()) j = wheelCopy.getHeight() - 1;
				bgColor = wheelCopy.getPixel(i, j);
				// Applies the font color stored so far; the new position is sampled during moves.
				ColorDecomposition cd = unpackColor(fontColor);
				tc.setValue(new com.miverel.reader.zlibrary.core.util.RgbColor(cd.r, cd.g, cd.b));
			} else {
				// A touch closer to the background marker drags that marker.
				dispatchColor(bc);
			}	
			// Pushes the change to the style manager, then repaints both the reader page and this
			// view.
			ThemeConfig.styleManager.refresh();
			application.repaintView();
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			SharedPreferences sp = Reader.instance.getSharedPreferences("customstyle", Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor=sp.edit();
			// Live positions snap back to the accepted ones, so a drag that ends on a rejected
			// spot leaves the marker where it was last accepted.
			if (draggingBg) {
				draggingBg = false;
				rectX = savedRectX;
				rectY = savedRectY;
				editor.putInt("isInRectOrCirle",0);
				editor.putBoolean("isPicBg"+ThemeConfig.currentStyleIndex,false);
				editor.putInt("bgColor"+ThemeConfig.currentStyleIndex, bgColor);
			}
			if (draggingFont) {
				draggingFont = false;
				circleX = savedCircleX;
				circleY = savedCircleY;
				editor.putInt("isInRectOrCirle",1);
				editor.putInt("fontColor"+ThemeConfig.currentStyleIndex, fontColor);
			}
			editor.putInt("buttonSelectedIndex", ThemeConfig.currentStyleIndex+5);
			// Marks the current style as set and applies it; the style then becomes the saved
			// index that the constructor uses as its fallback.
			editor.putBoolean("isSet" + ThemeConfig.currentStyleIndex, true);
			editor.commit();
			ThemeConfig.styleManager.applyStyle();
			ThemeConfig.savedStyleIndex = ThemeConfig.currentStyleIndex;
			SharedPreferences sp1 = Reader.instance.getSharedPreferences("customstyle", Context.MODE_WORLD_READABLE);
			SharedPreferences.Editor editor2=sp1.edit();
			// Stores the accepted positions, which the constructor reads back for this style
			// index.
			editor2.putInt("RXcoordinate"+ThemeConfig.currentStyleIndex, (int)savedRectX);
			editor2.putInt("RYcoordinate"+ThemeConfig.currentStyleIndex, (int)savedRectY);
			editor2.putInt("CXcoordinate"+ThemeConfig.currentStyleIndex, (int)savedCircleX);
			editor2.putInt("CYcoordinate"+ThemeConfig.currentStyleIndex, (int)savedCircleY);
			editor2.commit();

			ThemeConfig.styleManager.refresh();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Both axes are bounded by pickerWidth because the view is square; outside this band
			// the live position keeps its last value.
			if (x > markerHalfW && x < pickerWidth - markerHalfW && y > markerHalfH && y < pickerWidth - markerHalfH) {
				if (draggingBg) {
					rectX = x;
					rectY = y;
				}
				if (draggingFont) {
					circleX = x;
					circleY = y;
				}
			}
			// Squared distance between the font marker and the background marker shifted by the
			// half-size on each axis.
			distSq = Math.pow(rectX + markerHalfW - circleX, 2) + Math.pow(rectY + markerHalfH - circleY, 2);
			final ColorOption tc1 = application.getColorProfile().fontColorOption;
			final ColorOption bc1 = application.getColorProfile().backgroundColorOption;

			// Only positions at or beyond this squared distance are accepted; closer moves leave
			// saved positions and colors unchanged.
			if (distSq >= 3643) {
				moveCount++;

				if (draggingBg) {
					savedRectX = rectX;
					savedRectY = rectY;

					// Samples the wheel under the accepted center and applies the color at once,
					// so the page updates during the drag.
					bgColor = wheelCopy.getPixel((int)savedRectX - markerHalfW, (int)savedRectY - markerHalfH);
					ColorDecomposition cd = unpackColor(bgColor);
					bc1.setValue(new com.miverel.reader.zlibrary.core.util.RgbColor(cd.r, cd.g, cd.b));
				}
				if (draggingFont) {
					savedCircleX = circleX;
					savedCircleY = circleY;
					fontColor = wheelCopy.getPixel((int)savedCircleX - markerHalfW, (int)savedCircleY - markerHalfH);
					ColorDecomposition cd = unpackColor(fontColor);
					tc1.setValue(new com.miverel.reader.zlibrary.core.util.RgbColor(cd.r, cd.g, cd.b));
				}
				// After one increment from 0 this always holds, so every accepted move repaints
				// and resets the counter.
				if (moveCount == 1) {
					ThemeConfig.styleManager.refresh();
					application.repaintView();
					invalidate();
					moveCount = 0;
				}
			}
			break;
		}
		// Consumes every event so the view keeps receiving the move and up events of the gesture.
		return true;
	}

	
	
	

}
