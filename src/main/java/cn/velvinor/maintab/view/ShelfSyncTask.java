package cn.velvinor.maintab.view;

import cn.velvinor.cloud.CloudManager;

/**
 * Syncs the shelf after the given delay.
 */
class ShelfSyncTask implements Runnable {
    private final BookShelfView view;
    private final int delayMillis;

    ShelfSyncTask(BookShelfView view, int delayMillis) {
        this.view = view;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            return;
        }
        CloudManager.getInstance().syncAll();
    }
}
