package cn.velvinor.ui.shelf;

import cn.velvinor.user.UserManager;

/**
 * Reads the grid shelf's category from the shelf database.
 */
class GridLoadThread extends Thread {
    private final GridViewShelf shelf;

    GridLoadThread(GridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED,
                ShelfDataHelper.loadBooks(shelf.mContext, UserManager.getShelfCategory())).sendToTarget();
    }
}
