package cn.velvinor.webview;

/**
 * Upload of the chat background: like the group logo, the page gets the picture itself (Base64).
 */
public class ChatUploadCallback extends ShowMessageTask {
    public ChatUploadCallback(CustomClientToWeb activity, String encoded) {
        super(activity, encoded);
    }
}
