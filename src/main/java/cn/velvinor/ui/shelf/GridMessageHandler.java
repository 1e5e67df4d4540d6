package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts the books GridLoadThread read into the grid shelf and redraws it.
 */
class GridMessageHandler extends Handler {
    private final GridViewShelf shelf;

    GridMessageHandler(GridViewShelf shelf) {
        super(Looper.getMainLooper());
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ShelfLoads.MSG_LOADED) {
            ShelfLoads.replace(shelf.books, msg.obj);
            shelf.refreshView();
        }
    }
}
