package com.belderix.iydtools.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of text (its UTF-8 bytes), as a request field that says content_type base64 carries it.
 */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** flags as android.util.Base64 (2 = NO_WRAP). */
    public static String base64Encode(String text, int flags) {
        return Base64.encodeToString((text == null ? "" : text).getBytes(Charset.forName("UTF-8")), flags);
    }
}
