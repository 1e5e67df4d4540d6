package cn.velvinor.webreader.ui;

import cn.velvinor.webreader.menu.ReaderMenuPanel;
import cn.velvinor.webreader.menu.WebColorPickerView;
import cn.velvinor.webreader.menu.support.ReaderContextHolder;

/**
 * Runs a while after a reader closed: unless another reader is open, the menu views it kept are
 * let go.
 */
class DestroyCleanupRunnable implements Runnable {
    private final WebReaderActivity activity;

    DestroyCleanupRunnable(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ReaderContextHolder.mContext == null || ReaderContextHolder.mContext == activity) {
            WebColorPickerView.currentInstance = null;
            ReaderMenuPanel.current = null;
        }
    }
}
