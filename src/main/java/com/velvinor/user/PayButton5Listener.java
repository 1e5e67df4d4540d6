package com.velvinor.user;

import android.view.View;

/** Pay_easyown's amount button 5: selects it (the amount is then picked in the list below). */
final class PayButton5Listener implements View.OnClickListener {
    private final Pay_easyown activity;

    PayButton5Listener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayButton1Listener.select(activity, R.id.button_self, 0);
    }
}
