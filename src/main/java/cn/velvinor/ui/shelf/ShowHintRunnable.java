package cn.velvinor.ui.shelf;

import android.view.View;

/** The combined list's upload category is empty: its hint line tells how to upload. */
class ShowHintRunnable implements Runnable {
    private final CombinedListViewShelf shelf;
    private final String message;

    ShowHintRunnable(CombinedListViewShelf shelf, String message) {
        this.shelf = shelf;
        this.message = message;
    }

    @Override
    public void run() {
        shelf.hintView.setText(message);
        shelf.hintView.setVisibility(View.VISIBLE);
    }
}
