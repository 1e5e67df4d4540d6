package cn.velvinor.ui.member;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The member last-read shelf's handler: the books its loader read (MemberShelves.MSG_LOADED) are shown. */
class LastReadShelfHandler extends Handler {
    private final MemberLastReadListViewShelf shelf;

    LastReadShelfHandler(MemberLastReadListViewShelf shelf) {
        super(Looper.getMainLooper());
        this.shelf = shelf;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MemberShelves.MSG_LOADED) {
            MemberShelves.replace(shelf.items, msg.obj);
            shelf.refresh();
        }
    }
}
