package com.velvinor.user;

import android.graphics.Bitmap;

/** Makes the small copy of a picture that the background choices show. */
public final class BitmapScaler {
    private BitmapScaler() {
    }

    /** A copy whose longer side is at most size pixels (the picture itself when it is smaller); null for null. */
    public static Bitmap scale(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= size || longer == 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, w * size / longer), Math.max(1, h * size / longer), true);
    }
}
