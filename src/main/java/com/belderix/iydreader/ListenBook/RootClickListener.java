package com.belderix.iydreader.ListenBook;

import android.view.View;

/**
 * Taps on the dialog's own area stay there (only its buttons answer it).
 */
class RootClickListener implements View.OnClickListener {

    private final ListenBookDialog dialog;

    RootClickListener(ListenBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // not a button: the dialog stays as it is
    }
}
