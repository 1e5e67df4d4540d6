package com.belderix.ad.log;

import android.util.Log;

/**
 * Log of the ad module.
 */
public class AdLog {

    public static final String TAG = "AdLog";

    public static void log(String msg) {
        Log.i(TAG, msg == null ? "" : msg);
    }
}
