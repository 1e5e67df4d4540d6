package com.velvinor.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velvinor.pushservice.client.PushConfig;

/**
 * The user's settings that the cloud keeps in step ("Options" preferences): the shelf background
 * (1-6 built in, 100 = the custom picture of user.user_setting.customBgPath), the network mode
 * ("auto", "wifi", "manual") and the device token the cloud requests carry.
 */
public class SettingsManager {
    private final Context context;
    private final SharedPreferences prefs;

    public SettingsManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("Options", Context.MODE_PRIVATE);
    }

    public int getBackgroundOption() {
        return prefs.getInt("backgroundOption", 1);
    }

    public void setBackgroundOption(int option) {
        prefs.edit().putInt("backgroundOption", option).commit();
    }

    public String getNetworkMode() {
        return prefs.getString("networkMode", "auto");
    }

    public void setNetworkMode(String mode) {
        prefs.edit().putString("networkMode", mode).commit();
    }

    /** The device's push token ("" until the push server gave one). */
    public String getToken() {
        return PushConfig.getInstance().getToken(context);
    }
}
