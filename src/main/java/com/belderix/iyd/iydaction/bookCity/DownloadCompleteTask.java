package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iyd.application.IydVenusApp;

/**
 * Runs off the main thread once a task's chapters are saved: the book is stored as downloaded (so
 * CMChapterReaderAction opens it next time) and the task's handler is told.
 */
class DownloadCompleteTask implements Runnable {

    private final CMBookDownloadAction.BookDownloadTask task;

    DownloadCompleteTask(CMBookDownloadAction.BookDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BookStore.markDownloaded((IydVenusApp) task.mIydApp, task.book);
        task.netCallback.onSuccess(task.savePath);
    }
}
