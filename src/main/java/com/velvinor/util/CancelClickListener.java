package com.velvinor.util;

import android.view.View;

/**
 * The explorer's cancel button: leaves the search results for the folder shown, or closes the
 * explorer when it shows a folder.
 */
public class CancelClickListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;

    public CancelClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View v) {
        if (explorer.searching) {
            explorer.searching = false;
            explorer.matchAll = false;
            explorer.loadDirectory(FileSelectedExplorer.rootPath);
        } else {
            explorer.finish();
        }
    }
}
