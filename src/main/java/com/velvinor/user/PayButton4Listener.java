package com.velvinor.user;

import android.view.View;

/** Pay_easyown's amount button 4: selects it (the list's item of 100 yuan is ordered at once). */
final class PayButton4Listener implements View.OnClickListener {
    private final Pay_easyown activity;

    PayButton4Listener(Pay_easyown activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayButton1Listener.select(activity, R.id.button_100, 100);
    }
}
