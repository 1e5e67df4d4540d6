package com.velvinor.user;

import android.view.View;

/** Pay_easyown's back button: leaves without paying. */
final class BackClickListener implements View.OnClickListener {
    private final Pay_easyown activity;

    BackClickListener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.paySuccess = false;
        activity.finishWithResult();
    }
}
