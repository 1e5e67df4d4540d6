package cn.velvinor.ui.shelf;

import android.view.View;

/** The combined list's upload category has books: its hint line goes away. */
class HideHintRunnable implements Runnable {
    private final CombinedListViewShelf shelf;

    HideHintRunnable(CombinedListViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.hintView.setVisibility(View.GONE);
    }
}
