package com.velvinor.netlibrary;

import android.content.Intent;
import android.view.View;

/** The header's download-folder tab: this screen; the shown folder is listed again. */
final class DownloadFolderTabClickListener implements View.OnClickListener {
    private final SelectDownLoadPath activity;

    DownloadFolderTabClickListener(SelectDownLoadPath activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listDirectory(activity.currentPath);
        activity.adapter.notifyDataSetChanged();
    }
}
