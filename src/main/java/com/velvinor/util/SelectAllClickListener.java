package com.velvinor.util;

import android.view.View;

/**
 * Checks every file of the explorer's list, or unchecks them all.
 */
public class SelectAllClickListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;

    public SelectAllClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View v) {
        if (explorer.listAdapter != null) {
            explorer.listAdapter.selectAll();
        }
    }
}
