package com.velvinor.bookcity;

import android.widget.AbsListView;

/** When the list stops at its end, the next page is asked for. */
class ListScrollListener implements AbsListView.OnScrollListener {
    private final ClassificationRank screen;

    ListScrollListener(ClassificationRank screen) {
        this.screen = screen;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !screen.loading && screen.bookList.size() > 0
                && (screen.maxPage <= 0 || screen.currentPage < screen.maxPage - 1)) {
            screen.loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
