// Stand-in for the Bugly log recorder: writes the record to the device log instead of keeping it for crash uploads.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {

    public static void i(String tag, String msg) {
        Log.i(tag == null ? "BuglyLog" : tag, msg == null ? "" : msg);
    }
}
