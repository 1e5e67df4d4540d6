package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's stop button: the download stops and the wizard closes. */
class StopDownloadClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    StopDownloadClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.zipDownloader.cancel();
        wizard.finishWithResult();
    }
}
