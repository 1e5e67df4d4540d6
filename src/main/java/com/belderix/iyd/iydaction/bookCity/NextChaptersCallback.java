package com.belderix.iyd.iydaction.bookCity;

import com.obletec.sdk.ObleTec;
import com.belderix.iydtools.net.RequestCallback;

import java.util.List;

import okhttp3.Headers;

/**
 * Reply listing the chapters to download next: the first is fetched for the reader (its end
 * completes the task), the others are fetched behind it.
 */
class NextChaptersCallback extends RequestCallback {

    private final CMBookDownloadAction.BookDownloadTask task;

    NextChaptersCallback(CMBookDownloadAction.BookDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        List<String[]> chapters = BookChapters.parse(body);
        if (chapters.isEmpty()) {
            task.netCallback.onFailure("没有可下载的章节");
            return;
        }
        task.chapterId = chapters.get(0)[0];
        task.cmChapterId = chapters.get(0)[1];
        ObleTec.getInstance().fetchPageContent(task.cmBookId, task.cmChapterId, null, null, null, task.nextChapterHandler);
        for (int i = 1; i < chapters.size(); i++) {
            ObleTec.getInstance().fetchPageContent(task.cmBookId, chapters.get(i)[1], null, null, null, task.chapterBatchHandler);
        }
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        task.netCallback.onFailure(error);
    }
}
