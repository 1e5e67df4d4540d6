package com.velvinor.user;

import com.velvinor.util.net.NetRequest;

/**
 * DownLoadData's download: url into folder + the book's name (kept in name + ".temp" until it is
 * complete, so a paused download goes on from there). Progress and the end go to the listener.
 */
final class DownloadRequest {
    /** The download's id in its NetRequest. */
    static final int ID = 1;

    private final DownLoadData activity;
    private final String url;
    private final String folder;
    private DownloadListener listener;

    DownloadRequest(DownLoadData activity, String url, String folder, int type) {
        this.activity = activity;
        this.url = url;
        this.folder = folder;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts the download and returns its NetRequest (pause / download again / cancel). */
    NetRequest create() {
        new java.io.File(folder).mkdirs();
        NetRequest request = new NetRequest(activity, listener, 1);
        request.download(url, ID, folder + activity.bookName);
        return request;
    }
}
