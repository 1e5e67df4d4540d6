package com.velvinor.bookcity;

import android.view.View;

/** The footer's "更多内容": the next page. */
class FooterClickListener implements View.OnClickListener {
    private final ClassificationRank screen;

    FooterClickListener(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.loading) {
            screen.loadPage(screen.currentPage + 1);
        }
    }
}
