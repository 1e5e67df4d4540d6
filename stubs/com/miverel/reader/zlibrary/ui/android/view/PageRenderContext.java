// Stand-in for the FBReader-style engine's paint context: the canvas and size a page is drawn on, and the pages' picture background.
package com.miverel.reader.zlibrary.ui.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class PageRenderContext {
	/** Picture drawn behind every page, or null for the colour profile's plain colour. */
	public static Bitmap background;

	public final Canvas canvas;
	public final int width;
	public final int height;
	public final int scrollbarWidth;

	public PageRenderContext(Canvas canvas, int width, int height, int scrollbarWidth) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;
		this.scrollbarWidth = scrollbarWidth;
	}
}
