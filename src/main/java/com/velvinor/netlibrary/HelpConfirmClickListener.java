package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes the help. */
final class HelpConfirmClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    HelpConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
