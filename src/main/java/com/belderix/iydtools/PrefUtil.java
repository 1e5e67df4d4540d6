package com.belderix.iydtools;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderix.iydtools.app.IydBaseApplication;

/**
 * The app's settings (file "iydVenus"), read and written by SPKey; also named PrefUtils and
 * AppPrefs. The getters with a Context and file name read other settings files.
 */
public class PrefUtil {

    public static final String PREF_NAME = "iydVenus";

    private static SharedPreferences prefs() {
        return IydBaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(SPKey key, boolean defValue) {
        return prefs().getBoolean(key.getKeyName(), defValue);
    }

    public static int getInt(SPKey key, int defValue) {
        return prefs().getInt(key.getKeyName(), defValue);
    }

    public static long getLong(SPKey key, long defValue) {
        return prefs().getLong(key.getKeyName(), defValue);
    }

    public static String getString(SPKey key, String defValue) {
        return prefs().getString(key.getKeyName(), defValue);
    }

    /** A setting stored under a plain key name (e.g. the font names under "1".."7"). */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(SPKey key, boolean value) {
        prefs().edit().putBoolean(key.getKeyName(), value).apply();
    }

    public static void put(SPKey key, int value) {
        prefs().edit().putInt(key.getKeyName(), value).apply();
    }

    public static void put(SPKey key, long value) {
        prefs().edit().putLong(key.getKeyName(), value).apply();
    }

    public static void put(SPKey key, String value) {
        prefs().edit().putString(key.getKeyName(), value).apply();
    }

    public static void putInt(SPKey key, int value) {
        put(key, value);
    }

    public static void putString(SPKey key, String value) {
        put(key, value);
    }

    public static void putLong(SPKey key, long value) {
        put(key, value);
    }

    public static long getLong(Context context, String prefName, String key, long defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putLong(Context context, String prefName, String key, long value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
