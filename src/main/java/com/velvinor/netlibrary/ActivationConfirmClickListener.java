package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes the "activation submitted" notice; the list waits for the confirmation message. */
final class ActivationConfirmClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ActivationConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
