package com.belderix.iyd.iydaction.bookCity;

import com.belderix.iydtools.net.NetCallback;

import java.util.List;

import okhttp3.Headers;

/**
 * Reply listing the chapters to download for a next-chapter request: the first one is downloaded
 * like a single chapter.
 */
class WholeBookCallback extends NetCallback {

    private final CMWapBookDownloadAction.CMBookDownloader downloader;

    WholeBookCallback(CMWapBookDownloadAction.CMBookDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(int statusCode, Headers headers, String body) {
        List<String[]> chapters = BookChapters.parse(body);
        if (chapters.isEmpty()) {
            downloader.handler.onError("没有可下载的章节");
            return;
        }
        downloader.chapterId = chapters.get(0)[0];
        downloader.cmChapterId = chapters.get(0)[1];
        downloader.downloadSingleChapter();
    }

    @Override
    public void onFailure(int statusCode, String error, Throwable t) {
        downloader.handler.onError(error);
    }
}
