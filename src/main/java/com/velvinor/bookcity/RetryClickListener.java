package com.velvinor.bookcity;

import android.view.View;

/** The footer's retry button: the categories again when there are none yet, else the page again. */
class RetryClickListener implements View.OnClickListener {
    private final ClassificationRank screen;

    RetryClickListener(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.categories == null && screen.pendingIndexOfTab != 1 && screen.pendingIndexOfTab != 2) {
            screen.loadInitialData();
        } else {
            screen.loadPage(screen.currentPage);
        }
    }
}
