package cn.velvinor.sync;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * Brings the in-memory shelf lists (shelf pages, recent books) in step with the shelf database.
 */
public class BookSyncManager {
    private static BookSyncManager instance;

    public static synchronized BookSyncManager getInstance() {
        if (instance == null) {
            instance = new BookSyncManager();
        }
        return instance;
    }

    /** Syncs once on a worker thread. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync();
            }
        }, "book-sync").start();
    }

    public void sync() {
        if (BeldeRixApp.iydApp != null) {
            BookOpener.reload(BeldeRixApp.iydApp, false);
        }
    }
}
