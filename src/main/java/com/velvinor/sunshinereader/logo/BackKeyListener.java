package com.velvinor.sunshinereader.logo;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.velvinor.reader.BeldeRix.R;

/**
 * Keys in the SMS-code field: back closes the dialog with no code (as cancel), the enter key
 * confirms the code; other keys go on to the field.
 */
public class BackKeyListener implements View.OnKeyListener {
    private final SendMessage dialog;

    public BackKeyListener(SendMessage dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.setResult(Activity.RESULT_CANCELED);
            dialog.finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return dialog.findViewById(R.id.ok_button).performClick();
        }
        return false;
    }
}
