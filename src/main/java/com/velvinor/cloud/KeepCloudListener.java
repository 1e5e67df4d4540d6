package com.velvinor.cloud;

import android.view.View;

/**
 * A choice of CloudConflictDialog: the cloud copy wins (CloudManager2.KEEP_CLOUD); the dialog closes.
 */
public class KeepCloudListener implements View.OnClickListener {
    private final CloudConflictDialog dialog;

    public KeepCloudListener(CloudConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.conflcit_deal.onConflictChoice(CloudManager2.KEEP_CLOUD);
        dialog.finish();
    }
}
