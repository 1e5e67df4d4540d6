package cn.velvinor.cloud;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Text for the shelf's sync state.
 */
public class CloudSyncManager {
    private final Context context;

    public CloudSyncManager(Context context) {
        this.context = context;
    }

    public String getSyncStatusText() {
        CloudManager manager = CloudManager.getInstance();
        if (manager.isSyncing()) {
            return "正在同步...";
        }
        long time = manager.getLastSyncTime();
        if (time == 0) {
            return "尚未同步";
        }
        return "同步于 " + DateFormat.format("MM-dd kk:mm", time);
    }
}
