package com.velvinor.netlibrary;

import android.view.View;

/** The folder chooser's confirm button: the shown folder is the answer ("path"). */
final class FolderConfirmClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    FolderConfirmClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(true);
    }
}
