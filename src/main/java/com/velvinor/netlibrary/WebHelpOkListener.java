package com.velvinor.netlibrary;

import android.content.DialogInterface;

/** Closes the network shelf's web import help. */
final class WebHelpOkListener implements DialogInterface.OnClickListener {
    private final NetlibararyBookShelf activity;

    WebHelpOkListener(NetlibararyBookShelf activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
