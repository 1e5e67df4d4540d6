package com.velvinor.bookcity;

import android.view.View;

/** The download wizard's confirm button of the choice: the order is sent. */
class PayTypeFourthClickListener implements View.OnClickListener {
    private final DownloadBook wizard;

    PayTypeFourthClickListener(DownloadBook wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View v) {
        wizard.needOrder = true;
        DownloadBook.showStepOf(wizard, 3);
    }
}
