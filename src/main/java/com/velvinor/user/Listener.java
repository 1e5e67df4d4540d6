package com.velvinor.user;

import android.content.DialogInterface;

/** Closing the "message sent" notice reloads the profile, which the message may have changed. */
final class Listener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.resetAndReload();
    }
}
