package com.belderix.iydtools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Downloaded APK files: the install intent (see InstallUtils) and the package they hold.
 */
public class ApkUtils extends InstallUtils {

    /** The package name inside apk, or null when it is not a readable APK. */
    public static String getPackageName(File apk, Context context) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        return info == null ? null : info.packageName;
    }
}
