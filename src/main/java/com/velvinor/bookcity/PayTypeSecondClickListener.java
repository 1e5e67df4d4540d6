package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's "yes" to buying: the choice of what to buy. */
class PayTypeSecondClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    PayTypeSecondClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.needOrder = false;
        DownloadBook.showStepOf(wizard, 3);
    }
}
