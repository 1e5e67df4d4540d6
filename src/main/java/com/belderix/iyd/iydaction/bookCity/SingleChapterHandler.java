package com.belderix.iyd.iydaction.bookCity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.sdk.request.common.ServiceRequest;

/**
 * Answer of the SDK for the one chapter a task downloads: the chapter is saved into the book file,
 * reported, and the download completes.
 */
class SingleChapterHandler extends Handler {

    private final CMBookDownloadAction.BookDownloadTask task;

    SingleChapterHandler(CMBookDownloadAction.BookDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ServiceRequest.RESULT_OK
                && task.readerHelper.saveChapter(task.book, task.cmBookId, task.cmChapterId, (String) msg.obj, task.savePath)) {
            task.action().statisticsdownloaddone(task.bookId, task.chapterId, "com.belderix.reader.book.download", "0");
            task.downloadComplete();
        } else {
            task.netCallback.onFailure(BookChapters.error(msg.obj, "下载失败请稍后重试"));
        }
    }
}
