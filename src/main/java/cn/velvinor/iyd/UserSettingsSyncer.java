package cn.velvinor.iyd;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velvinor.app.BeldeRixApp;

/**
 * Keeps a copy of reader settings for each user (preferences file "user_settings", key
 * USER:KEY), so a setting follows the user who made it.
 */
public final class UserSettingsSyncer {
    static final String PREFS = "user_settings";

    private UserSettingsSyncer() {
    }

    private static SharedPreferences prefs() {
        return BeldeRixApp.iydApp.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void syncInt(String user, String key, int value) {
        prefs().edit().putInt(user + ":" + key, value).apply();
    }

    public static int getInt(String user, String key, int def) {
        return prefs().getInt(user + ":" + key, def);
    }
}
