// Stand-in for the WeChat SDK's WXAppExtendObject: an app's data in a WeChat message (a file of at most 10 MB, or its bytes, plus extInfo), checked against the SDK's limits; nothing is sent anywhere.
package com.tencent.mm.sdk.modelmsg;

import java.io.File;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    /** The largest file WeChat takes: 10 MB. */
    public static final int CONTENT_LENGTH_LIMIT = 10 * 1024 * 1024;

    public String extInfo;
    public String filePath;
    public byte[] fileData;

    @Override
    public boolean checkArgs() {
        if ((extInfo == null || extInfo.length() == 0) && (filePath == null || filePath.length() == 0)
                && (fileData == null || fileData.length == 0)) {
            return false;
        }
        if (extInfo != null && extInfo.length() > 2048) {
            return false;
        }
        if (fileData != null && fileData.length > CONTENT_LENGTH_LIMIT) {
            return false;
        }
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            return file.isFile() && file.length() <= CONTENT_LENGTH_LIMIT;
        }
        return true;
    }
}
