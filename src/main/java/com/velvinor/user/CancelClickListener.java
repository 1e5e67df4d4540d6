package com.velvinor.user;

import android.view.View;

import java.io.File;

/** Stops the download, drops what it fetched and closes the screen. */
final class CancelClickListener implements View.OnClickListener {
    private final DownLoadData activity;

    CancelClickListener(DownLoadData activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloadTask != null) {
            activity.downloadTask.cancel();
        }
        new File(activity.path + activity.bookName + "/" + activity.bookName + ".temp").delete();
        activity.finish();
    }
}
