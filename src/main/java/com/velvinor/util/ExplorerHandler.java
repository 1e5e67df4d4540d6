package com.velvinor.util;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the explorer's background work back to the main thread: what 1 = the search is done,
 * what 2 = the import is done.
 */
public class ExplorerHandler extends Handler {
    private final FileSelectedExplorer explorer;

    public ExplorerHandler(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            explorer.buildResultList();
            break;
        case 2:
            explorer.showImportResult();
            FileSelectedExplorer.progressDialog.setMessage(ImportClickListener.SEARCH_MESSAGE);
            break;
        }
    }
}
