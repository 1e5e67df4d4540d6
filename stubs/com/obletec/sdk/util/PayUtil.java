// Stand-in for the obletec reading SDK's pay-URL helpers: the request signature and the no-SMS flag.
package com.obletec.sdk.util;

import android.content.Context;

import com.obletec.sdk.ObleTec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

public final class PayUtil {
    private PayUtil() {
    }

    /**
     * MD5 (hex) of the given values that are not empty, joined with '&', followed by the client secret, so the
     * server, which knows the secret, can check that the pay URL was not changed.
     */
    public static String signCode(String orderNo, String fee, String contentId, String chapterId, String reqTime,
            String redirectUrl, String notifyUrl, String state) {
        StringBuilder sb = new StringBuilder();
        for (String value : new String[] {orderNo, fee, contentId, chapterId, reqTime, redirectUrl, notifyUrl, state}) {
            if (!StringUtil.isEmpty(value)) {
                sb.append(value).append('&');
            }
        }
        String secret = ObleTec.getInstance().getClientSecret();
        sb.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "1" when the device cannot send an order SMS (no ready SIM card), else "0". */
    public static String getNoSmsFlag(Context context) {
        return SimUtil.hasSimCard(context) ? "0" : "1";
    }
}
