package com.belderix.iydtools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belderix.iydtools.app.IydBaseApplication;

/**
 * Local click statistics: each named click is counted in the settings file "iyd_click_stat".
 * Events (page, category, action, label, value) are counted there as well, under their parts
 * joined by "|", each adding its value (1 when it is not a number). Also named StatUtil and
 * StatisticsUtils.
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

    /** A click on the item tagged itemTag (the share sheet's platforms). */
    public static void onEvent(Context context, String itemTag) {
        recordClick(context, itemTag);
    }

    public static void trackClick(Context context, String itemTag) {
        recordClick(context, itemTag);
    }

    /** A click on the item tagged itemTag of page (a dialog, named by its class). */
    public static void trackPageClick(String page, String itemTag) {
        if (!TextUtils.isEmpty(itemTag)) {
            recordClick(IydBaseApplication.getInstance(), page + "|" + itemTag);
        }
    }

    /** An event on page, counted in the running app. */
    public static void track(String page, String category, String action, String label, String value) {
        count(IydBaseApplication.getInstance(), value, page, category, action, label);
    }

    public static void trackSimple(String page, String action, String label) {
        count(IydBaseApplication.getInstance(), "1", page, action, label);
    }

    /** An event on the screen context (its class name is the page). */
    public static void trackWithContext(Context context, String category, String action, String label, String value) {
        count(context, value, pageOf(context), category, action, label);
    }

    public static void onEvent(Context context, String category, String action, String label, String value) {
        trackWithContext(context, category, action, label, value);
    }

    public static void trackSimpleEvent(Context context, String category, String action, String label, String value) {
        trackWithContext(context, category, action, label, value);
    }

    /** An event with its own id (e.g. one ad request); counted like the others. */
    public static void trackEvent(Context context, String category, String action, String label, String value,
            String eventId) {
        trackWithContext(context, category, action, label, value);
    }

    private static String pageOf(Context context) {
        return context instanceof android.app.Activity ? context.getClass().getSimpleName() : "";
    }

    private static void count(Context context, String value, String... parts) {
        if (context == null) {
            return;
        }
        StringBuilder key = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                key.append(key.length() == 0 ? "" : "|").append(part);
            }
        }
        int add = 1;
        try {
            add = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            add = 1;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(key.toString(), prefs.getInt(key.toString(), 0) + add).apply();
    }
}
