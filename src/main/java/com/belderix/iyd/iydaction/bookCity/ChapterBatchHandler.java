package com.belderix.iyd.iydaction.bookCity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.sdk.request.common.ServiceRequest;

import org.json.JSONObject;

/**
 * Answers of the SDK for the further next chapters, fetched behind the first: each one that
 * arrives ({"chapterId",...}) is saved into the book file and reported; a failed one is skipped.
 */
class ChapterBatchHandler extends Handler {

    private final CMBookDownloadAction.BookDownloadTask task;

    ChapterBatchHandler(CMBookDownloadAction.BookDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != ServiceRequest.RESULT_OK) {
            return;
        }
        try {
            String cmChapterId = new JSONObject((String) msg.obj).optString("chapterId");
            if (task.readerHelper.saveChapter(task.book, task.cmBookId, cmChapterId, (String) msg.obj, task.savePath)) {
                task.action().statisticsdownloaddone(task.bookId, cmChapterId, "com.belderix.reader.book.download", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
