package com.velvinor.util;

import android.os.Environment;

/**
 * Runs the explorer's search off the main thread: from the device's storage when it searches all
 * (matchAll), else from the folder shown.
 */
public class SearchThread extends Thread {
    private final FileSelectedExplorer explorer;

    public SearchThread(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void run() {
        explorer.searchDirectory(explorer.matchAll
                ? Environment.getExternalStorageDirectory().getPath() : FileSelectedExplorer.rootPath);
    }
}
