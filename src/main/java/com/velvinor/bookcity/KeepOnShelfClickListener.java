package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's shelf button: the book stays on the shelf and the wizard closes. */
class KeepOnShelfClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    KeepOnShelfClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.finishWithResult();
    }
}
