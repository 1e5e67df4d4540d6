package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts the books ListShelfLoadThread read into the list shelf and redraws it.
 */
class ListShelfHandler extends Handler {
    private final ListViewShelf shelf;

    ListShelfHandler(ListViewShelf shelf) {
        super(Looper.getMainLooper());
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ShelfLoads.MSG_LOADED) {
            ShelfLoads.replace(shelf.items, msg.obj);
            shelf.refresh();
        }
    }
}
