package cn.velvinor.ui.member;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The member grid shelf's handler: the books its loader read (MemberShelves.MSG_LOADED) are shown. */
class GridShelfHandler extends Handler {
    private final MemberGridViewShelf shelf;

    GridShelfHandler(MemberGridViewShelf shelf) {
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
