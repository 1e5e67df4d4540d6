package com.belderix.iydtools.utils;

import android.content.Context;

import com.belderix.iydtools.app.IydBaseApplication;

import java.io.File;

/**
 * Directories of the com.belderix generation; every path ends in "/".
 */
public class PathUtils {

    /** The app's own files: its external files directory, else its internal one, plus "iyd/". */
    public static String getAppDir() {
        Context context = IydBaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + "/iyd/";
    }

    /** Downloaded files and the cached book-city pages with their resources. */
    public static String getDownloadRoot() {
        return getAppDir() + "download/";
    }

    /** Fonts the reader can download (FontFragment). */
    public static String getFontDir() {
        return getAppDir() + "fonts/";
    }

    /** APKs downloaded from ads, named by the MD5 of their address. */
    public static String getApkDownloadDir() {
        return getDownloadRoot() + "apk/";
    }

    /** The app's data files (e.g. download/appAdInfo, the apps downloaded from ads). */
    public static String getDataDir() {
        return getAppDir() + "data/";
    }

    /** Raw server answers that are kept for checking. */
    public static String getParamPd() {
        return getAppDir() + "data/";
    }
}
