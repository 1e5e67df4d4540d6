package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes a file's info and drops its request. */
final class InfoCancelClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    InfoCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.netRequest.cancel(-6);
        dialog.dismiss();
    }
}
