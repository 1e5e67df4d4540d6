package com.belderix.iydtools.utils;

import android.content.Context;

/**
 * The click statistics under the name the fragments use: see StatUtils.
 */
public class ClickTracker {

    public static void trackClick(Context context, String itemTag) {
        StatUtils.recordClick(context, itemTag);
    }
}
