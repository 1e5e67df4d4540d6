package com.belderix.iydreader.ListenBook;

import android.view.View;

/**
 * The cancel button answers the dialog with its text.
 */
class CancelClickListener implements View.OnClickListener {

    private final ListenBookDialog dialog;

    CancelClickListener(ListenBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RetryClickListener.answer(dialog, dialog.cancelButton.getText().toString());
    }
}
