package cn.velvinor.cloud;

import android.content.Context;

/**
 * Whether reading positions, bookmarks or notes changed since the shelf lists were last brought in
 * step (CloudManager.syncAll).
 */
public class CloudBookmarkSync {
    private static volatile long changedAt;

    public CloudBookmarkSync(Context context) {
    }

    /** Called by the bookmark stores on every change. */
    public static void markChanged() {
        changedAt = System.currentTimeMillis();
    }

    public boolean needsSync() {
        return changedAt != 0 && changedAt >= CloudManager.getInstance().getLastSyncTime();
    }
}
