package cn.velvinor.service.iydsys;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed key-value settings of the app, kept in the private preferences file "iydsys". Each put
 * is written at once, so a read right after it sees the new value.
 */
public class IydSysService {
    public static final String PREFS = "iydsys";

    private final SharedPreferences prefs;

    public IydSysService(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /** A null value removes the key, so a later getString answers its default. */
    public void putString(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
    }
}
