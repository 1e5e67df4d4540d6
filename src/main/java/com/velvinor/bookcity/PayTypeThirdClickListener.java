package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's "no" to buying: the wizard closes. */
class PayTypeThirdClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    PayTypeThirdClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.finishWithResult();
    }
}
