package cn.velvinor.ui.shelf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The combined grid's handler: the loaded books are shown. */
class ShelfHandler extends Handler {
    private final CombinedGridViewShelf shelf;

    ShelfHandler(CombinedGridViewShelf shelf) {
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
