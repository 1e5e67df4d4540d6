package com.velvinor.util;

import android.view.View;

/**
 * ShareDialog's cancel button: closes the dialog, nothing shared.
 */
public class ShareDialogCancelClickListener implements View.OnClickListener {
    private final ShareDialog dialog;

    public ShareDialogCancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
