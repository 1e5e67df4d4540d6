package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.velvinor.cloud.CloudManager;
import cn.velvinor.ui.ShelfListener;

/**
 * Hears the cloud sync for the combined shelf (a shown page shows the sync dialog; when it ends the
 * shelf reloads) and the shelf menu's codes.
 */
class CloudDataHandler extends Handler {
    private final ComBinedBookShelfView view;

    CloudDataHandler(ComBinedBookShelfView view) {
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
