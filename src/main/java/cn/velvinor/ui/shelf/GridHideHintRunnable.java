package cn.velvinor.ui.shelf;

import android.view.View;

/** The combined grid's upload category has books: its hint line goes away. */
class GridHideHintRunnable implements Runnable {
    private final CombinedGridViewShelf shelf;

    GridHideHintRunnable(CombinedGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.hintTextView.setVisibility(View.GONE);
    }
}
