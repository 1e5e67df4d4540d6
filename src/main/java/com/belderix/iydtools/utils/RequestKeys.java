package com.belderix.iydtools.utils;

/**
 * Request tags made from what a request sends (its address, or address and body): see
 * UrlUtils.toKey.
 */
public class RequestKeys {

    public static String keyOf(String request) {
        return UrlUtils.toKey(request);
    }
}
