package com.miverel.bookcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the app's pictures.
 */
public final class BitmapLoader {
	private BitmapLoader() {
	}

	/** The drawable resource as a bitmap (null when it is no picture). */
	public static Bitmap decodeResource(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
