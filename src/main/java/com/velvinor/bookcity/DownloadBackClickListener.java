package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's back button while downloading: the wizard closes. */
class DownloadBackClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    DownloadBackClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.finishWithResult();
    }
}
