package com.belderix.iydtools.adutils;

import android.content.Context;

import com.belderix.iydtools.PrefUtil;

/**
 * Ad settings (e.g. "adlist", the splash networks in priority order), kept in the app's settings
 * file.
 */
public class AdSpUtils {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PrefUtil.PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
