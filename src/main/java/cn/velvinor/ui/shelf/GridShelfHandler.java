package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts the books GridShelfLoadThread read into the combined shelf, updates the menu counts and
 * redraws.
 */
class GridShelfHandler extends Handler {
    private final NewGridViewShelf shelf;

    GridShelfHandler(NewGridViewShelf shelf) {
        super(Looper.getMainLooper());
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != ShelfLoads.MSG_LOADED || shelf.listView == null) {
            return;
        }
        ShelfLoads.replace(shelf.items, msg.obj);
        shelf.refreshLocalCount();
        // loadMenuItems empties the list the menu adapter shows and returns the new items.
        java.util.ArrayList fresh = shelf.loadMenuItems();
        shelf.menuItems.addAll(fresh);
        shelf.refresh();
    }
}
