// Stand-in for the obletec reading SDK's string helper.
package com.obletec.sdk.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
