package com.belderix.iydreader.ListenBook;

import android.view.View;

import com.belderix.iydcore.event.listen.ListenBookDialogEvent;
import com.belderix.iydtools.utils.ClickTracker;

/**
 * The retry button answers the dialog with its text (retry, read offline or try again).
 */
class RetryClickListener implements View.OnClickListener {

    private final ListenBookDialog dialog;

    RetryClickListener(ListenBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        answer(dialog, dialog.retryButton.getText().toString());
    }

    /** Closes the dialog, counts the click under the button's tag and posts the answer. */
    static void answer(ListenBookDialog dialog, String buttonText) {
        dialog.dismiss();
        ClickTracker.trackClick(dialog.activity, dialog.toTagName(buttonText));
        dialog.activity.getEventBus().post(new ListenBookDialogEvent(buttonText));
    }
}
