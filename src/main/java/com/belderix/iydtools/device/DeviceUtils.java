package com.belderix.iydtools.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.velvinor.service.net.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The device's identity as the servers see it.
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
}
