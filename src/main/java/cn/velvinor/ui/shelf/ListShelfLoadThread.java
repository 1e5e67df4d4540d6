package cn.velvinor.ui.shelf;

import cn.velvinor.user.UserManager;

/**
 * Reads the list shelf's category from the shelf database.
 */
class ListShelfLoadThread extends Thread {
    private final ListViewShelf shelf;

    ListShelfLoadThread(ListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED,
                ShelfDataHelper.loadBooks(shelf.mContext, UserManager.getShelfCategory())).sendToTarget();
    }
}
