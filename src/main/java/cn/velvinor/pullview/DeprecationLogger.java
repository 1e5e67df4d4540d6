package cn.velvinor.pullview;

import android.util.Log;

/** Logs the use of an XML attribute that has a newer replacement. */
class DeprecationLogger {
    private static final String TAG = "PullToDisplay";

    static void logDeprecated(String oldName, String newName) {
        Log.w(TAG, "You're using the deprecated " + oldName + " attr, please switch over to " + newName);
    }
}
