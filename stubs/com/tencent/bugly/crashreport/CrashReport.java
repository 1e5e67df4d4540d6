// Stand-in for the Bugly crash-report SDK: keeps caught exceptions and the user id in the device log instead of uploading them.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String userId;

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception" + (userId == null ? "" : " (user " + userId + ")"), t);
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
