package cn.velvinor.service.onlinetime;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts how long the app is used: start marks the beginning of a session, onAppExit adds the
 * session's length to the total of the day (prefs "onlinetime", key = yyyyMMdd, milliseconds).
 */
public final class OnlinetimeService {
    private static final String PREFS = "onlinetime";
    private static long sessionStart;

    private OnlinetimeService() {
    }

    public static synchronized void start(Context context) {
        if (sessionStart == 0L) {
            sessionStart = System.currentTimeMillis();
        }
    }

    public static synchronized void onAppExit(Context context) {
        if (sessionStart == 0L || context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(sessionStart));
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(day, prefs.getLong(day, 0L) + (now - sessionStart)).commit();
        sessionStart = 0L;
    }
}
