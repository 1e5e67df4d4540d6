package com.velvinor.notificationmanager;

import android.os.Handler;
import android.os.Message;

import com.velvinor.util.net.NetRequest;

/**
 * The download service's progress: the downloader's messages for the current task, and what=1
 * (a chapter of the zip unpacked). A finished zip is unpacked, its rows written (finishDownload)
 * and its list file made on a worker thread; then the next task starts. Each step is shown in the
 * notification and broadcast (status 0 downloading, 1 unpacking, 2 done, 4 failed).
 */
class DownloadHandler extends Handler {
    static final int UNPACKED = 2;
    private final DownLoadService service;

    DownloadHandler(DownLoadService service) {
        this.service = service;
    }

    private DownloadTask current() {
        if (service.tasks == null || service.currentIndex < 0 || service.currentIndex >= service.tasks.size()) {
            return null;
        }
        return (DownloadTask) service.tasks.get(service.currentIndex);
    }

    @Override
    public void handleMessage(Message msg) {
        final DownloadTask task = current();
        if (task == null) {
            return;
        }
        switch (msg.what) {
            case NetRequest.PROGRESS:
                task.progress = msg.arg2;
                service.updateNotification(task.progress, 0);
                service.sendStatusBroadcast(task.book, task.progress, 0);
                break;
            case NetRequest.SUCCEED:
                task.progress = 100;
                if ("cloud".equals(task.type)) {
                    done(task, true);
                    break;
                }
                task.state = 1;
                service.updateNotification(100, 1);
                service.sendStatusBroadcast(task.book, 100, 1);
                new Thread("unpack") {
                    @Override
                    public void run() {
                        boolean ok = service.finishDownload(task.book);
                        if (ok) {
                            service.writeBookList(task.book);
                        }
                        obtainMessage(UNPACKED, ok ? 1 : 0, 0, task).sendToTarget();
                    }
                }.start();
                break;
            case NetRequest.FAILED:
                done(task, false);
                break;
            case 1:
                service.updateNotification(100, 1);
                break;
            case UNPACKED:
                if (msg.obj == task) {
                    done(task, msg.arg1 == 1);
                }
                break;
            default:
                break;
        }
    }

    private void done(DownloadTask task, boolean ok) {
        task.state = ok ? 2 : 4;
        if (ok) {
            service.successCount++;
        } else {
            service.failCount++;
            if (!"cloud".equals(task.type)) {
                service.deleteBook(task.book.bookId);
            }
        }
        service.sendStatusBroadcast(task.book, task.progress, task.state);
        service.startNext();
    }
}
