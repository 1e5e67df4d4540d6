package com.belderix.iydtools.utils;

/**
 * Keys and facts made from addresses (also named UrlUtil).
 */
public class UrlUtils {

    /** A request tag for the address: its MD5. */
    public static String toKey(String url) {
        return HashUtils.md5(url == null ? "" : url);
    }

    /** The address's host, "" when it has none. */
    public static String getHost(String url) {
        String host = url == null ? null : android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** True when the address is on one of the app's own servers (its pages open inside the app). */
    public static boolean isAppUrl(String url) {
        return cn.velvinor.service.net.ServerSetting.isServerHost(getHost(url));
    }
}
