package com.velvinor.user;

import android.view.View;

/** Pauses the download, or goes on with it (also after a failure) from what it has. */
final class PauseClickListener implements View.OnClickListener {
    private final DownLoadData activity;

    PauseClickListener(DownLoadData activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloadTask != null && activity.downloadTask.isQueued(DownloadRequest.ID)) {
            activity.downloadTask.pause(DownloadRequest.ID);
            activity.pauseButton.setText("继续");
            activity.statusText.setText("已暂停");
        } else if (activity.downloadTask != null) {
            activity.pauseButton.setText("暂停");
            activity.statusText.setText("联网中...");
            activity.downloadTask.download(activity.url, DownloadRequest.ID,
                    activity.path + activity.bookName + "/" + activity.bookName);
        }
    }
}
