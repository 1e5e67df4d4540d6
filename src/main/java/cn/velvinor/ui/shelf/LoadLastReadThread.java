package cn.velvinor.ui.shelf;

/** Reads the combined recent list's books (the recent category) off the main thread. */
class LoadLastReadThread extends Thread {
    private final CombinedLastReadListViewShelf shelf;

    LoadLastReadThread(CombinedLastReadListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED,
                ShelfDataHelper.loadBooks(shelf.mContext, ShelfDataHelper.CATEGORY_RECENT)).sendToTarget();
    }
}
