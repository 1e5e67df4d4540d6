package com.velvinor.user;

import android.view.View;

/** Card type button 2 of Pay_easyown_confirm: it becomes the chosen type. */
final class PayTypeSecondClickListener implements View.OnClickListener {
    private final Pay_easyown_confirm activity;

    PayTypeSecondClickListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PaySubmitClickListener.TYPE_BUTTONS.length; i++) {
            activity.findViewById(PaySubmitClickListener.TYPE_BUTTONS[i]).setSelected(i == 1);
        }
    }
}
