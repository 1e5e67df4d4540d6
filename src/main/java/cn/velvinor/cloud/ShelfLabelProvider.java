package cn.velvinor.cloud;

import android.content.Context;

/**
 * Label of the sync button in the shelf header.
 */
public class ShelfLabelProvider {
    private final Context context;

    public ShelfLabelProvider(Context context) {
        this.context = context;
    }

    public String getLabel() {
        return CloudManager.getInstance().isSyncing() ? "同步中" : "同步";
    }
}
