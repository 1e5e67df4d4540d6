package com.belderix.iydtools.utils;

import java.util.Locale;

/**
 * File types from names and addresses.
 */
public class FileTypeUtils {

    /** The extension of the address's file name with its dot (".apk"), "" when it has none. */
    public static String getFileSuffix(String url) {
        String name = url == null ? "" : FileNameUtils.fromUrl(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The extension of path in capitals without its dot ("APK"), "" when it has none. */
    public static String getFileType(String path) {
        String suffix = getFileSuffix(path);
        return suffix.length() == 0 ? "" : suffix.substring(1).toUpperCase(Locale.US);
    }
}
