package com.velvinor.sunshinereader.logo;

import android.app.Activity;
import android.view.View;

/**
 * Cancel in the SMS-code dialog: closes it, no code (RESULT_CANCELED).
 */
public class CancelClickListener implements View.OnClickListener {
    private final SendMessage dialog;

    public CancelClickListener(SendMessage dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setResult(Activity.RESULT_CANCELED);
        dialog.finish();
    }
}
