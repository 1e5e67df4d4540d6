package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The combined recent list's handler: the loaded books are shown. */
class LastReadHandler extends Handler {
    private final CombinedLastReadListViewShelf shelf;

    LastReadHandler(CombinedLastReadListViewShelf shelf) {
        super(Looper.getMainLooper());
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ShelfLoads.MSG_LOADED) {
            ShelfLoads.replace(shelf.books, msg.obj);
            shelf.refresh();
        }
    }
}
