package com.velvinor.user;

import android.app.Dialog;
import android.view.View;

/** The confirm button of the "registration submitted" dialog closes it. */
final class SmsConfirmListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    SmsConfirmListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
