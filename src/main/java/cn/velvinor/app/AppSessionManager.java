package cn.velvinor.app;

import cn.velvinor.webreader.menu.ReaderBackgroundManager;

/**
 * What the reading session kept while a reader was open; clearSession lets it go when the reader
 * closes.
 */
public final class AppSessionManager {
    private AppSessionManager() {
    }

    public static void clearSession() {
        ReaderBackgroundManager.release();
    }
}
