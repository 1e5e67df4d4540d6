// Stand-in for the obletec reading SDK's logger: writes to android.util.Log.
package com.obletec.sdk.log;

import android.util.Log;

public final class SdkLogger {
    private SdkLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void trace(Class<?> cls, String msg) {
        Log.v(cls.getSimpleName(), String.valueOf(msg));
    }
}
