package cn.velvinor.webview;

import org.json.JSONObject;

/**
 * Upload of the group logo: on success the page's JS callback gets the picture itself (Base64), so it shows
 * at once.
 */
public class GroupLogoUploadCallback extends UploadCallback {
    private final String encoded;

    public GroupLogoUploadCallback(CustomClientToWeb activity, String encoded) {
        super(activity);
        this.encoded = encoded;
    }

    @Override
    void done(JSONObject reply) {
        callBack(activity, encoded == null ? reply.optString("url") : encoded);
    }
}
