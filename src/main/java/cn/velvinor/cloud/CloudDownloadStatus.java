package cn.velvinor.cloud;

import android.content.Context;

import cn.velvinor.bookdownload.BookDownLoadUtil;

/**
 * Whether book downloads were recorded (BookDownLoadUtil) that the shelf lists may not show yet.
 */
public class CloudDownloadStatus {
    public CloudDownloadStatus(Context context) {
    }

    public boolean isDone() {
        return !BookDownLoadUtil.isEmpty();
    }
}
