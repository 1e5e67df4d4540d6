package com.belderix.iydtools.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device.
 */
public class DeviceUtil {

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    /** The app's id in share links (appId=): its package name. */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /** True for devices without a touch screen (remote-driven boxes). */
    public static boolean isNoTouchDevice(Context context) {
        return context.getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }
}
