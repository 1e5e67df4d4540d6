package com.belderix.iydbookshelf.popupwindow;

import android.view.View;

/**
 * The confirm popup's cancel button closes it without an answer.
 */
class ConfirmPopCancelListener implements View.OnClickListener {

    private final IydConfirmPop pop;

    ConfirmPopCancelListener(IydConfirmPop pop) {
        this.pop = pop;
    }

    @Override
    public void onClick(View v) {
        pop.dismiss();
    }
}
