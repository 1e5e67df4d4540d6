package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's start button: the download again. */
class StepOneClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    StepOneClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        DownloadBook.showStepOf(wizard, 1);
    }
}
