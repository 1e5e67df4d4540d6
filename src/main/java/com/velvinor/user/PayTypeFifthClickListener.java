package com.velvinor.user;

import android.view.View;

/** Card type button 5 of Pay_easyown_confirm: it becomes the chosen type. */
final class PayTypeFifthClickListener implements View.OnClickListener {
    private final Pay_easyown_confirm activity;

    PayTypeFifthClickListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < PaySubmitClickListener.TYPE_BUTTONS.length; i++) {
            activity.findViewById(PaySubmitClickListener.TYPE_BUTTONS[i]).setSelected(i == 4);
        }
    }
}
