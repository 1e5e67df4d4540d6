package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iyd.application.IydVenusApp;

/**
 * Runs on the main thread once a wap chapter is saved: the book is stored as downloaded and the
 * download's handler is told.
 */
class ChapterDoneCallback implements Runnable {

    private final CMWapBookDownloadAction.CMBookDownloader downloader;

    ChapterDoneCallback(CMWapBookDownloadAction.CMBookDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        BookStore.markDownloaded((IydVenusApp) downloader.mIydApp, downloader.mBook);
        downloader.handler.onSuccess(downloader.savePath);
    }
}
