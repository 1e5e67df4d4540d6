package cn.velvinor.ui.shelf;

import cn.velvinor.cloud.CloudManager;

/**
 * Syncs the combined shelf after the given delay.
 */
class DelayedSyncRunnable implements Runnable {
    private final ComBinedBookShelfView view;
    private final int delayMillis;

    DelayedSyncRunnable(ComBinedBookShelfView view, int delayMillis) {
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
