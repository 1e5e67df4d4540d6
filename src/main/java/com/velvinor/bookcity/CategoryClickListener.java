package com.velvinor.bookcity;

import android.view.View;

/** A tab button of ClassificationRank: that tab's books; the tab is kept for the store. */
class CategoryClickListener implements View.OnClickListener {
    private final ClassificationRank screen;
    private final int index;

    CategoryClickListener(ClassificationRank screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        choose(screen, index);
    }

    /** Shows the books of tab index, which the store's rank position keeps for the next time. */
    static void choose(ClassificationRank screen, int index) {
        if ("net".equals(com.velvinor.sunshinereader.logo.BookCityApi.currentStore)) {
            screen.rankPositionPref2.setValue(String.valueOf(index));
        } else {
            screen.rankPositionPref1.setValue(String.valueOf(index));
        }
        screen.selectCategory(index);
    }
}
