package com.velvinor.cloud;

import android.view.View;

/**
 * A choice of CloudConflictDialog: the cloud copy wins (CloudSync.KEEP_CLOUD); the dialog closes.
 */
public class KeepCloudListener implements View.OnClickListener {
    private final CloudConflictDialog dialog;

    public KeepCloudListener(CloudConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.conflcit_deal.onConflictChoice(CloudSync.KEEP_CLOUD);
        dialog.finish();
    }
}
