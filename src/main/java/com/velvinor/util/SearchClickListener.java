package com.velvinor.util;

import android.view.View;

/**
 * The explorer's search button: finds the files whose names hold the typed words, in the folder
 * shown and below.
 */
public class SearchClickListener implements View.OnClickListener {
    private final FileSelectedExplorer explorer;

    public SearchClickListener(FileSelectedExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View v) {
        explorer.matchAll = false;
        explorer.startSearch(explorer.searchInput.getText().toString().trim());
    }
}
