package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts the books LastReadLoadThread read into the recent shelf and redraws it.
 */
class LastReadMessageHandler extends Handler {
    private final LastReadListViewShelf shelf;

    LastReadMessageHandler(LastReadListViewShelf shelf) {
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
