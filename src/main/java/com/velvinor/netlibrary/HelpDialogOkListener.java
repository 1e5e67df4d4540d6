package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes the network shelf's mail import help. */
final class HelpDialogOkListener implements DialogInterface.OnClickListener {
    private final NetlibararyBookShelf activity;

    HelpDialogOkListener(NetlibararyBookShelf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
