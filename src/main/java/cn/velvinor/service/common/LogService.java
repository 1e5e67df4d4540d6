package cn.velvinor.service.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Every line goes to logcat; while the log module is on (config "logmodule" = "1",
 * read at start by the Application) lines are also appended to files/log/iyd.log.
 */
public class LogService {
    private static final String PREFS = "logservice";
    private static volatile boolean logModule;

    private final Context context;
    private final SharedPreferences config;

    public LogService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A config value of the log service, or "" when it was never set. */
    public String getConfig(String key) {
        return config.getString(key, "");
    }

    /** "1" turns writing to the log file on; anything else turns it off. */
    public static void setLogModule(String value) {
        logModule = "1".equals(value);
    }

    /** The same as write (the name other callers use). */
    public void log(String module, String level, String msg, boolean force) {
        write(module, level, msg, force);
    }

    /**
     * Writes one line. force writes it to the file even while the log module is off.
     */
    public void write(String module, String level, String msg, boolean force) {
        Log.d(module, level + " " + msg);
        if (!logModule && !force) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (LogService.class) {
            FileWriter out = null;
            try {
                out = new FileWriter(new File(dir, "iyd.log"), true);
                out.write(time + " " + module + " " + level + " " + msg + "\n");
            } catch (IOException e) {
                Log.w("LogService", "log file: " + e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
