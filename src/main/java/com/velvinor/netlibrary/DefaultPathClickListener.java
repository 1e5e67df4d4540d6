package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Keep the default folder: the file downloads to the book directory. */
final class DefaultPathClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    DefaultPathClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
