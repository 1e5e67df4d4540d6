package cn.velvinor.bookdownload;

import cn.velvinor.bookdownload.download.DownloadInfo;
import cn.velvinor.bookdownload.download.DownloadTask;

/** Hands each state of a queued file download to BookDownloadService.onDownloadFinished. */
public class QueueDownloadCallback implements DownloadTask.Callback {
    final BookDownloadService service;

    public QueueDownloadCallback(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(DownloadInfo info) {
        service.onDownloadFinished(info);
    }
}
