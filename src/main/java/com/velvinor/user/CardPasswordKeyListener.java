package com.velvinor.user;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the card password field submits the card. */
final class CardPasswordKeyListener implements View.OnKeyListener {
    private final Pay_easyown_confirm activity;

    CardPasswordKeyListener(Pay_easyown_confirm activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.submitButton.performClick();
        }
        return true;
    }
}
