package com.belderix.iydtools.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device.
 */
public class DeviceUtil {

    /** True for devices without a touch screen (remote-driven boxes). */
    public static boolean isNoTouchDevice(Context context) {
        return context.getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }
}
