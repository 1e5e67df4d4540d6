package com.belderix.iydtools.utils;

/**
 * Keys made from addresses.
 */
public class UrlUtils {

    /** A request tag for the address: its MD5. */
    public static String toKey(String url) {
        return HashUtils.md5(url == null ? "" : url);
    }
}
