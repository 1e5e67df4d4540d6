package com.velvinor.netlibrary;

import android.view.View;

/** The folder chooser's back button: no folder is chosen. */
final class FolderBackClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    FolderBackClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
