package cn.velvinor.ui.member;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The member list shelf's handler: the books its loader read (MemberShelves.MSG_LOADED) are shown. */
class ListShelfHandler extends Handler {
    private final MemberListViewShelf shelf;

    ListShelfHandler(MemberListViewShelf shelf) {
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
