package com.belderix.iydtools.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Local click statistics: each named click is counted in the settings file "iyd_click_stat".
 */
public class StatUtils {

    public static final String PREF_NAME = "iyd_click_stat";

    public static void recordClick(Context context, String itemTag) {
        if (context == null || TextUtils.isEmpty(itemTag)) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(itemTag, prefs.getInt(itemTag, 0) + 1).apply();
    }
}
