package cn.velvinor.cloud;

import android.content.Context;

/**
 * Whether no sync of the shelf is running (so a new one can start).
 */
public class CloudUploadStatus {
    public CloudUploadStatus(Context context) {
    }

    public boolean isDone() {
        return !CloudManager.getInstance().isSyncing();
    }
}
