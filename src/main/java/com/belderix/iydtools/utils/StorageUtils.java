package com.belderix.iydtools.utils;

/**
 * The download directory under the name the web screen uses: see PathUtils.getDownloadRoot.
 */
public class StorageUtils extends PathUtils {

    public static String getDownloadDir() {
        return getDownloadRoot();
    }
}
