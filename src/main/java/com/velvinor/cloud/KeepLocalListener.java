package com.velvinor.cloud;

import android.view.View;

/**
 * A choice of CloudConflictDialog: the local copy wins (CloudManager2.KEEP_LOCAL); the dialog closes.
 */
public class KeepLocalListener implements View.OnClickListener {
    private final CloudConflictDialog dialog;

    public KeepLocalListener(CloudConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.conflcit_deal.onConflictChoice(CloudManager2.KEEP_LOCAL);
        dialog.finish();
    }
}
