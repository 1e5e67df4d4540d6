// Stand-in for the FBReader-style engine's page curl: folds the page along the line halfway between its turned corner and the corner's tip, shows the next page under it and the folded flap over it.
package com.miverel.reader.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PageAnimation {
	/** Tip of the turned corner. */
	public float cornerX;
	public float cornerY;
	/** Corner being turned: 0 bottom right, 1 top right, 2 bottom left, 3 top left. */
	public int direction;
	/**
	 * Set for the bottom-right corner only: the widget sends a forward curl that moves left back to
	 * the right, which only its bottom-right branch does; its top-right branch finishes a curl that
	 * moves left only when it is not forward.
	 */
	public boolean forward = true;

	private int width;
	private int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint foldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static PageAnimation create(int width, int height) {
		PageAnimation animation = new PageAnimation();
		animation.setSize(width, height);
		return animation;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		foldPaint.setColor(0x80404040);
		foldPaint.setStrokeWidth(2);
		reset();
	}

	/** Picks the corner nearest to (x, y). */
	public void calcCorner(float x, float y) {
		direction = (x < width / 2 ? 2 : 0) + (y < height / 2 ? 1 : 0);
		forward = direction == 0;
	}

	private float fixedX() {
		return (direction & 2) == 0 ? width : 0;
	}

	private float fixedY() {
		return (direction & 1) == 0 ? height : 0;
	}

	/** A new touch (not animating) also picks the corner; the tip goes to (x, y). */
	public void setTouchPoint(float x, float y, boolean animating) {
		if (!animating) {
			calcCorner(x, y);
		}
		cornerX = x;
		cornerY = y;
	}

	public void dragTo(float x, float y) {
		cornerX = x;
		cornerY = y;
	}

	/** The page lies flat again: the tip is back on its corner. */
	public void reset() {
		cornerX = fixedX();
		cornerY = fixedY();
	}

	/** The widget moves the tip frame by frame, so nothing of the stand-in's own keeps running. */
	public void finish() {
	}

	/** The back of the page: the page, washed out as seen through the paper. */
	public Bitmap createBackBitmap(Bitmap page, int offset) {
		Bitmap back = page.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(back);
		canvas.drawColor(Color.argb(160, 255, 255, 255));
		return back;
	}

	/** Clips the polygon to the side of the line through (mx, my) where (p - m)·n has the sign. */
	private static List<float[]> clip(List<float[]> polygon, float mx, float my, float nx, float ny, int sign) {
		List<float[]> out = new ArrayList<float[]>();
		for (int i = 0; i < polygon.size(); i++) {
			float[] a = polygon.get(i);
			float[] b = polygon.get((i + 1) % polygon.size());
			float da = sign * ((a[0] - mx) * nx + (a[1] - my) * ny);
			float db = sign * ((b[0] - mx) * nx + (b[1] - my) * ny);
			if (da >= 0) {
				out.add(a);
			}
			if ((da >= 0) != (db >= 0)) {
				float t = da / (da - db);
				out.add(new float[] { a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]) });
			}
		}
		return out;
	}

	private static Path toPath(List<float[]> polygon) {
		Path path = new Path();
		for (int i = 0; i < polygon.size(); i++) {
			float[] p = polygon.get(i);
			if (i == 0) {
				path.moveTo(p[0], p[1]);
			} else {
				path.lineTo(p[0], p[1]);
			}
		}
		path.close();
		return path;
	}

	/** current folded towards the tip, next beneath it, the flap showing back (or current). */
	public void draw(Canvas canvas, Bitmap current, Bitmap back, Bitmap next) {
		float fx = fixedX();
		float fy = fixedY();
		float dx = fx - cornerX;
		float dy = fy - cornerY;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length < 1) {
			canvas.drawBitmap(current, 0, 0, paint);
			return;
		}
		float nx = dx / length;
		float ny = dy / length;
		float mx = (fx + cornerX) / 2;
		float my = (fy + cornerY) / 2;
		List<float[]> page = new ArrayList<float[]>();
		page.add(new float[] { 0, 0 });
		page.add(new float[] { width, 0 });
		page.add(new float[] { width, height });
		page.add(new float[] { 0, height });

		canvas.drawBitmap(next, 0, 0, paint);

		List<float[]> stays = clip(page, mx, my, nx, ny, -1);
		if (stays.size() > 2) {
			canvas.save();
			canvas.clipPath(toPath(stays));
			canvas.drawBitmap(current, 0, 0, paint);
			canvas.restore();
		}

		List<float[]> flap = clip(page, mx, my, nx, ny, 1);
		if (flap.size() > 2) {
			float d = mx * nx + my * ny;
			Matrix mirror = new Matrix();
			mirror.setValues(new float[] { 1 - 2 * nx * nx, -2 * nx * ny, 2 * d * nx, -2 * nx * ny,
					1 - 2 * ny * ny, 2 * d * ny, 0, 0, 1 });
			canvas.save();
			canvas.concat(mirror);
			canvas.clipPath(toPath(flap));
			canvas.drawBitmap(back != null ? back : current, 0, 0, paint);
			canvas.restore();
			float[] a = flap.get(0);
			for (int i = 1; i < flap.size(); i++) {
				float[] b = flap.get(i);
				float da = (a[0] - mx) * nx + (a[1] - my) * ny;
				float db = (b[0] - mx) * nx + (b[1] - my) * ny;
				if (Math.abs(da) < 0.5f && Math.abs(db) < 0.5f) {
					canvas.drawLine(a[0], a[1], b[0], b[1], foldPaint);
				}
				a = b;
			}
		}
	}
}
