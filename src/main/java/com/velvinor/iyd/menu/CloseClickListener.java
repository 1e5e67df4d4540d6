package com.velvinor.iyd.menu;

import android.view.View;

/** The purchase popup's close button. */
class CloseClickListener implements View.OnClickListener {
    private final PopuEndDialog dialog;

    CloseClickListener(PopuEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
