package com.belderix.iydtools.utils;

import com.belderix.iydtools.app.IydBaseApplication;

/**
 * Facts about the running app.
 */
public class AppUtils {

    public static String getPackageName() {
        return IydBaseApplication.getInstance().getPackageName();
    }
}
