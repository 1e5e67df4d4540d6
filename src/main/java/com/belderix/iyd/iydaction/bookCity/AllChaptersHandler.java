package com.belderix.iyd.iydaction.bookCity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.sdk.request.common.ServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the SDK whole-book download {"code":"200","chapters":[{"chapterId","chapterName",
 * "content"}]}: every chapter is saved into the book file, the download reported, and the task
 * completes.
 */
class AllChaptersHandler extends Handler {

    private final CMBookDownloadAction.BookDownloadTask task;

    AllChaptersHandler(CMBookDownloadAction.BookDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        int saved = 0;
        if (msg.what == ServiceRequest.RESULT_OK) {
            try {
                JSONArray chapters = new JSONObject((String) msg.obj).optJSONArray("chapters");
                for (int i = 0; chapters != null && i < chapters.length(); i++) {
                    JSONObject chapter = chapters.getJSONObject(i);
                    if (task.readerHelper.saveChapter(task.book, task.cmBookId, chapter.optString("chapterId"),
                            chapter.toString(), task.savePath)) {
                        saved++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved > 0) {
            task.action().statisticsdownloadall(task.bookId);
            task.downloadComplete();
        } else {
            task.netCallback.onFailure(BookChapters.error(msg.obj, "下载失败请稍后重试"));
        }
    }
}
