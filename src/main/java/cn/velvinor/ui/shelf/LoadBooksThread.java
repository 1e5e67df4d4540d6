package cn.velvinor.ui.shelf;

/**
 * Reads a combined shelf's books off the main thread and hands them to the shelf's handler
 * (ShelfLoads.MSG_LOADED, obj = the list).
 */
class LoadBooksThread extends Thread {
    private final CombinedGridViewShelf gridShelf;
    private final CombinedListViewShelf listShelf;

    LoadBooksThread(CombinedGridViewShelf shelf) {
        this.gridShelf = shelf;
        this.listShelf = null;
    }

    LoadBooksThread(CombinedListViewShelf shelf) {
        this.gridShelf = null;
        this.listShelf = shelf;
    }

    @Override
    public void run() {
        if (gridShelf != null) {
            gridShelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED, gridShelf.loadBooks()).sendToTarget();
        } else {
            listShelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED,
                    ShelfDataHelper.loadBooks(listShelf.mContext, cn.velvinor.user.UserManager.getShelfCategory()))
                    .sendToTarget();
        }
    }
}
