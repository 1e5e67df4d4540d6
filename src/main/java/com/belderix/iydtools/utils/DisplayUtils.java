package com.belderix.iydtools.utils;

import android.content.Context;

/**
 * Size of the screen in pixels (also named ScreenUtil).
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
