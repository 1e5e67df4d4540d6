// Stand-in for the Umeng analytics agent: no analytics service here; each call only writes a debug log line, and nothing is kept that the app reads.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    /** A screen left the foreground. */
    public static void onPause(Context context) {
        Log.d(TAG, "pause " + name(context));
    }

    /** A screen came to the foreground. */
    public static void onResume(Context context) {
        Log.d(TAG, "resume " + name(context));
    }

    /** An app event with its label. */
    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + "=" + label + " in " + name(context));
    }

    /** An app event without a label. */
    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId + " in " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "-" : context.getClass().getSimpleName();
    }
}
