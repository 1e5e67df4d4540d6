package com.velvinor.cloud;

import android.view.View;

/**
 * A choice of CloudConflictDialog: ask again at the next sync (CloudSync.ASK_LATER); the dialog closes.
 */
public class AskLaterListener implements View.OnClickListener {
    private final CloudConflictDialog dialog;

    public AskLaterListener(CloudConflictDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.conflcit_deal.onConflictChoice(CloudSync.ASK_LATER);
        dialog.finish();
    }
}
