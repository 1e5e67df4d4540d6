package cn.velvinor.ui.shelf;

import android.view.View;

/** The combined grid's upload category has books: its hint line goes away. */
class ShowEmptyTask implements Runnable {
    private final CombinedGridViewShelf shelf;

    ShowEmptyTask(CombinedGridViewShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public void run() {
        shelf.hintTextView.setVisibility(View.GONE);
    }
}
