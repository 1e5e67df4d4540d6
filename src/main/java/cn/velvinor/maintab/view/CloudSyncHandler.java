package cn.velvinor.maintab.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.velvinor.cloud.CloudManager;
import cn.velvinor.ui.ShelfListener;

/**
 * Hears the cloud sync (a shown page shows the sync dialog; when it ends the shelf reloads) and the
 * shelf header's buttons.
 */
class CloudSyncHandler extends Handler {
    private final BookShelfView view;

    CloudSyncHandler(BookShelfView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CloudManager.MSG_SYNC_START:
                if (view.syncDialog != null && view.isPageActive()) {
                    view.syncDialog.show();
                }
                break;
            case CloudManager.MSG_SYNC_END:
                view.refreshShelf(true);
                break;
            default:
                ShelfListener.perform(view, msg.what, msg.obj);
                break;
        }
    }
}
