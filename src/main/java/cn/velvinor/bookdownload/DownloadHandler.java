package cn.velvinor.bookdownload;

import android.os.Handler;
import android.os.Message;

import cn.velvinor.bookdownload.download.DownloadTask;

/** Runs the polls of BookDownloadService's DownloadTasks on the service's thread. */
public class DownloadHandler extends Handler {
    private final BookDownloadService service;

    public DownloadHandler(BookDownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DownloadTask.MSG_POLL && msg.obj instanceof DownloadTask) {
            ((DownloadTask) msg.obj).poll();
        } else {
            service.log("DownloadHandler unknown message " + msg.what);
        }
    }
}
