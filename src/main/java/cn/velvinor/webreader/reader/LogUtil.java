package cn.velvinor.webreader.reader;

import android.util.Log;

/**
 * Debug log of the web reader.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d("webreader", msg);
    }
}
