/*
 * Draws a battery icon made of an outlined body, a filled terminal nub on its right, a fill bar
 * sized by the current charge, and the percentage text after it. onSizeChanged derives the
 * geometry from the view height and stores it in fields that onDraw reuses. On every draw, onDraw
 * reads the level from the static WebReaderActivity.batteryLevel and takes one colour from the
 * reader colour style for all three paints.
 */
package cn.velvinor.webreader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.reader.ReaderColorStyle;

/**
 * 电池UI控件
 * 
 */
public class BatteryView extends View {

	/**
	 * fillPaint draws the solid nub and fill bar, borderPaint only strokes the body outline, and
	 * textPaint is anti-aliased for the percentage.
	 */
	private Paint fillPaint, borderPaint, textPaint;

	private int left;
	private int top;

	private int bodyWidth;
	private int bodyHeight;

	private String levelText;

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		fillPaint = new Paint();
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		levelText = "";

	}

	/** The battery body takes two thirds of the height, twice as wide as high; the text the rest. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For h = 30 this gives bodyHeight 20, bodyWidth 40, top 5 and a text size of 21.
		bodyHeight = h * 2 / 3;
		bodyWidth = bodyHeight * 2;
		top = (h - bodyHeight) / 2;
		left = 2;
		textPaint.setTextSize(h * 0.7f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The level is treated as a percentage, so 100 maps to a full bar.
		float batteryN = WebReaderActivity.batteryLevel / 100f;
		levelText = WebReaderActivity.batteryLevel + "%";
		// Drawn in the text colour of the reader's colour style (Reader_BatteryColor).
		int color = android.graphics.Color.parseColor(ReaderColorStyle.getColorStyle(
				BeldeRixApp.iydSysService.getInt("Reader_BatteryColor", 0)));
		// Colours are set on every draw, so a change of colour style shows on the next invalidate.
		fillPaint.setColor(color);
		borderPaint.setColor(color);
		textPaint.setColor(color);
		// 绘制边框
		canvas.drawRect(new RectF(left, top, left + bodyWidth, top
				+ bodyHeight), borderPaint);

		// 绘制电池头儿
		canvas.drawRect(new RectF(left + bodyWidth + 1, top + bodyHeight / 5,
				left + bodyWidth + 1 + bodyHeight / 6, top + bodyHeight * 4 / 5),
				fillPaint);

		// 计算电池的尺寸
		if (batteryN > 1) {
			// Clamping to 0..1 keeps the fill bar inside the outline even if the stored level
			// falls outside 0..100.
			batteryN = 1;
		}

		if (batteryN < 0) {
			batteryN = 0;
		}
		// With level 50 and bodyWidth 40, batteryWidth is 0.5 × 39 = 19.5, so the bar spans from
		// left + 2 to left + 19.5.
		float batteryWidth = batteryN * (bodyWidth - 1);

		// 绘制电池电量
		canvas.drawRect(new RectF(left + 2, top + 2, left + batteryWidth, top
				+ bodyHeight - 1), fillPaint);

		// 显示文字
		canvas.drawText(levelText, left + bodyWidth + 10,
				top + bodyHeight, textPaint);
	}

}
