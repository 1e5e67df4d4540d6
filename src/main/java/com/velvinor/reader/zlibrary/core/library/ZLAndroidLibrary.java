package com.velvinor.reader.zlibrary.core.library;

import android.content.Context;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

/**
 * The reader library's hold on the running app: init() takes the Application once (a content
 * provider calls it before anything else of the library runs), and getContext() hands it to the
 * library's classes (resources, settings).
 */
public final class ZLAndroidLibrary {
    private static Context context;

    private ZLAndroidLibrary() {
    }

    public static synchronized void init() {
        if (context == null && ZLAndroidApplication.getInstance() != null) {
            context = ZLAndroidApplication.getInstance();
        }
    }

    public static Context getContext() {
        init();
        return context;
    }
}
