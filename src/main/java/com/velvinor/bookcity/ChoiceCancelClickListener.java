package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's cancel button of the choice: the wizard closes. */
class ChoiceCancelClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    ChoiceCancelClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.finishWithResult();
    }
}
