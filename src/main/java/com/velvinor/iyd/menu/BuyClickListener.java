package com.velvinor.iyd.menu;

import android.view.View;

/** The purchase popup's confirm button: orders the whole book or the pack shown. */
class BuyClickListener implements View.OnClickListener {
    private final PopuEndDialog dialog;

    BuyClickListener(PopuEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isWholeBook) {
            dialog.downloadWholeBook();
        } else {
            dialog.downloadPack();
        }
    }
}
