package com.belderix.iydtools.utils;

/**
 * File names made from addresses.
 */
public class FileNameUtils {

    /**
     * The last path segment of the address without query or fragment ("http://h/a/b.apk?x" gives
     * "b.apk"); the address's MD5 when the path ends in "/".
     */
    public static String fromUrl(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int scheme = path.indexOf("://");
        int slash = path.lastIndexOf('/');
        if (slash <= scheme + 2 || slash == path.length() - 1) {
            return HashUtils.md5(url);
        }
        return path.substring(slash + 1);
    }
}
