package cn.velvinor.ui.shelf;

import android.view.View;

/** The combined grid's upload category is empty: its hint line tells how to upload. */
class GridShowHintRunnable implements Runnable {
    private final CombinedGridViewShelf shelf;
    private final String message;

    GridShowHintRunnable(CombinedGridViewShelf shelf, String message) {
        this.shelf = shelf;
        this.message = message;
    }

    @Override
    public void run() {
        shelf.hintTextView.setText(message);
        shelf.hintTextView.setVisibility(View.VISIBLE);
    }
}
