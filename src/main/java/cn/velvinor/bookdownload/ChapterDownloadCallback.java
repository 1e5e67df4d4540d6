package cn.velvinor.bookdownload;

import cn.velvinor.bookdownload.chapter.ChapterDownloadInfo;
import cn.velvinor.bookdownload.chapter.ChapterDownloader;
import cn.velvinor.bookdownload.pack.PackageDownloadInfo;

/**
 * A chapter lookup's answer. A free chapter is downloaded; a paid one goes to the pay step with
 * its url, so a paid answer downloads it (pay data type 102).
 */
public class ChapterDownloadCallback implements ChapterDownloader.Callback {
    private final BookDownloadService service;

    public ChapterDownloadCallback(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(ChapterDownloadInfo info) {
        service.onChapterDownloadFinished(info);
    }

    @Override
    public void onPay(ChapterDownloadInfo info) {
        PackageDownloadInfo pInfo = new PackageDownloadInfo();
        pInfo.bookId = info.bookId;
        pInfo.bookInfo = info.bookInfo;
        pInfo.workDir = info.workDir;
        pInfo.readChapterId = info.chapterId;
        pInfo.saveDirByMemberState = info.saveDirByMemberState;
        pInfo.isFirstPackage = info.isFirstPackage;
        pInfo.ref = info.ref;
        pInfo.payInfo = info.payInfo;
        pInfo.payExtra1 = info.chapterId;
        pInfo.urls = new String[]{info.chapterUrl};
        service.payBook(pInfo);
    }

    @Override
    public void onFail(ChapterDownloadInfo info) {
        service.onChapterDownloadFail(info);
    }
}
