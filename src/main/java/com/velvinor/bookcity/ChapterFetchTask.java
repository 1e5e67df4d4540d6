package com.velvinor.bookcity;

/**
 * The chapter of a cloud bookmark: opened when its file is on the device, else fetched (tag 151).
 */
class ChapterFetchTask implements Runnable {
    private final BookDownLoad screen;
    private final String chapterId;

    ChapterFetchTask(BookDownLoad screen, String chapterId) {
        this.screen = screen;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        int what = BookDownLoad.chapterFileExists(BookDownLoad.bookId, chapterId) ? BookDownLoadHandler.OPEN_CHAPTER
                : BookDownLoadHandler.FETCH_CHAPTER;
        screen.handler.obtainMessage(what, chapterId).sendToTarget();
    }
}
