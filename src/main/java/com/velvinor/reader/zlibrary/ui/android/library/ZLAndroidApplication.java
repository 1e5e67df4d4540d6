package com.velvinor.reader.zlibrary.ui.android.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.WindowManager;

public class ZLAndroidApplication extends Application {

    private static ZLAndroidApplication instance = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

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
