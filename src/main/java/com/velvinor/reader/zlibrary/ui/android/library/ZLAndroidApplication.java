package com.velvinor.reader.zlibrary.ui.android.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.miverel.reader.zlibrary.ui.android.library.MenuHolder;

public class ZLAndroidApplication extends Application {

    private static ZLAndroidApplication instance = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /** The reader menu's items and their actions (the com.miverel reader screens). */
    public final MenuHolder menuHolder = new MenuHolder();
    /** The reading screen hides the status bar. */
    public final BooleanOption fullScreenOption = new BooleanOption("LookNFeel", "fullScreen", false);
    /** The screen stays on while reading. */
    public final BooleanOption dontTurnScreenOffOption = new BooleanOption("LookNFeel", "dontTurnScreenOff", false);
    /** With the rest reminder on, the screen stays on while reading. */
    public final BooleanOption breakReminderScreenOffOption = new BooleanOption("LookNFeel", "breakReminderScreenOn", false);

    /**
     * The constructor stores the instance, so getInstance returns null only before the Application
     * object exists.
     */
    public ZLAndroidApplication() {
        instance = this;
    }

    public static ZLAndroidApplication getInstance() {
        return instance;
    }

    /**
     * Preferences file "iyd", private to this app.
     */
    public SharedPreferences getAppPreferences() {
        return getSharedPreferences("iyd", MODE_PRIVATE);
    }
}
