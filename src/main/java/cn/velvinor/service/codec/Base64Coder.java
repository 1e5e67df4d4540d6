package cn.velvinor.service.codec;

import android.util.Base64;

/**
 * Base64 for uploads and pages.
 */
public final class Base64Coder {
    private Base64Coder() {
    }

    /** flags as android.util.Base64 (2 = NO_WRAP). */
    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
