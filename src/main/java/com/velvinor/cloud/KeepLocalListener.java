package com.velvinor.cloud;

import android.view.View;

/**
 * A choice of CloudConflictDialog: the local copy wins (CloudSync.KEEP_LOCAL); the dialog closes.
 */
public class KeepLocalListener implements View.OnClickListener {
    private final CloudConflictDialog dialog;

    public KeepLocalListener(CloudConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.conflcit_deal.onConflictChoice(CloudSync.KEEP_LOCAL);
        dialog.finish();
    }
}
