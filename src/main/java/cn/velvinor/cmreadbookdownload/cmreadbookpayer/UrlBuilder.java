package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import com.obletec.sdk.ObleTec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the form posted to the China-Mobile order page (ObleTec.URL_ORDER_321).
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /**
     * contentType, contentId and chapterId, then the SDK's client id and access token, each URL-encoded
     * (null as empty); the SDK web view adds the third-party user id itself.
     */
    public static String buildOrderBody(String contentType, String contentId, String chapterId)
            throws UnsupportedEncodingException {
        ObleTec sdk = ObleTec.getInstance();
        return "contentType=" + encode(contentType) + "&contentId=" + encode(contentId) + "&chapterId="
                + encode(chapterId) + "&client_id=" + encode(sdk.getClientID()) + "&access_token="
                + encode(sdk.getAccessToken());
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
