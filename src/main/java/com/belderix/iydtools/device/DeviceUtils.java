package com.belderix.iydtools.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.velvinor.service.net.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device's identity as the servers see it (also named DeviceInfo).
 */
public class DeviceUtils {

    private static final String PREF_NAME = "iyd_device";

    /** An id made once for this installation and kept in the settings. */
    public static synchronized String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString("installId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installId", id).apply();
        }
        return id;
    }

    /**
     * The common request parameters plus the device's model and system version, and type (what
     * the request is for). A new map that the caller may add to.
     */
    public static Map<String, String> getBaseParams(Context context, int type) {
        Map<String, String> params = new LinkedHashMap<String, String>(NetworkUtil.newParams(null));
        params.put("type", String.valueOf(type));
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("osv", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        return params;
    }

    /** The phone's IMEI, "" when the app may not read it (or there is none). */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address, "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The system's Android id, "" when there is none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
