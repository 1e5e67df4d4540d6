package cn.velvinor.webview;

/**
 * Upload of the chat background: like the group logo, the page gets the picture itself (Base64).
 */
public class ChatUploadCallback extends GroupLogoUploadCallback {
    public ChatUploadCallback(CustomClientToWeb activity, String encoded) {
        super(activity, encoded);
    }
}
