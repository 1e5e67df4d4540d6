package com.velvinor.user;

import android.view.View;

/** Pay_easyown_confirm's back button: leaves with the result so far. */
final class PayBackClickListener implements View.OnClickListener {
    private final Pay_easyown_confirm activity;

    PayBackClickListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
