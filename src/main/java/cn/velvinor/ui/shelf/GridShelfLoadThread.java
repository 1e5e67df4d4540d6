package cn.velvinor.ui.shelf;

/**
 * Reads the combined shelf's books from the shelf database.
 */
class GridShelfLoadThread extends Thread {
    private final NewGridViewShelf shelf;

    GridShelfLoadThread(NewGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.mHandler.obtainMessage(ShelfLoads.MSG_LOADED, shelf.loadLocalBooks()).sendToTarget();
    }
}
