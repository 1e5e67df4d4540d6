package com.velvinor.user;

import com.velvinor.sunshinereader.logo.BookCityApi;

/**
 * Form bodies of the user centre's mobile/serverx/android/5.6 commands: the tag with the client's
 * common fields (BookCityApi.getPath), then the command's own fields.
 */
public final class RequestParams {
    /** Tag of a recharge order for one amount of the pay list. */
    static final int TAG_RECHARGE_ORDER = 160;

    private RequestParams() {
    }

    /** The command tag; extra ("&name=value..." or null) is appended as it is. */
    public static String build(int tag, String extra) {
        return BookCityApi.getPath(tag) + (extra == null ? "" : extra);
    }

    /** A recharge order for the pay list's amount productId. */
    public static String buildOrder(String productId) {
        return build(TAG_RECHARGE_ORDER, "&productId=" + encode(productId));
    }

    static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
