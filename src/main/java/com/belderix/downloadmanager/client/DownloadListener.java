package com.belderix.downloadmanager.client;

/** Told on the main thread when a download of the manager it was registered with ends. */
public interface DownloadListener {
    /** status is DownloadManager.STATUS_SUCCESSFUL or STATUS_FAILED. */
    void onDownloadFinished(long id, int status);
}
