package cn.velvinor.bookdownload;

/** The callback of a whole-book download; its states go the same way as a queued file's. */
public class AllChapterDownloadCallback extends QueueDownloadCallback {
    public AllChapterDownloadCallback(BookDownloadService service) {
        super(service);
    }
}
