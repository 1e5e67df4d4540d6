// Stand-in for the WeChat SDK's WXMediaMessage: the message a share hands to WeChat (title, description, thumbnail, media object), checked against the SDK's size limits; nothing is sent anywhere.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The largest thumbnail WeChat takes: 32 KB. */
    public static final int THUMB_LENGTH_LIMIT = 32 * 1024;

    /** What the message carries (an app's data, ...). */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** False when the thumbnail is over 32 KB, the texts are too long or the media object is bad. */
    public boolean checkArgs() {
        if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
            return false;
        }
        if (title != null && title.length() > 512) {
            return false;
        }
        if (description != null && description.length() > 1024) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }
}
