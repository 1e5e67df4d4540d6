package com.velvinor.user;

import android.content.Context;
import android.content.pm.PackageManager;

/** The client's version as the web pages are told it. */
public final class AppUtil {
    private AppUtil() {
    }

    /** The app's version name ("" when unknown). */
    public static String getClientVersion(Context context) {
        try {
            String name = context == null ? null
                    : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
