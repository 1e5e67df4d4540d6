package cn.velvinor.ui.shelf;

/**
 * Reads the books last read or added from the shelf database.
 */
class LastReadLoadThread extends Thread {
    private final LastReadListViewShelf shelf;

    LastReadLoadThread(LastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED,
                ShelfDataHelper.loadBooks(shelf.mContext, ShelfDataHelper.CATEGORY_RECENT)).sendToTarget();
    }
}
