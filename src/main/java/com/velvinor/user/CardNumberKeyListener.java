package com.velvinor.user;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the card number field goes on to the password field. */
final class CardNumberKeyListener implements View.OnKeyListener {
    private final Pay_easyown_confirm activity;

    CardNumberKeyListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.cardPasswordInput.requestFocus();
        }
        return true;
    }
}
