package com.velvinor.notificationmanager;

import com.velvinor.sunshinereader.logo.BookInfo;

/**
 * A book in the download service's queue. state: 8 waiting, 0 downloading, 1 unpacking, 2 done,
 * 4 failed, 6 cancelled; progress in percent; type "cloud" = a file of the cloud shelf (kept as it
 * is), else a book city zip.
 */
public class DownloadTask {
    public BookInfo book;
    public String url;
    public String type;
    public int state;
    public int progress;

    DownloadTask(DownLoadService service) {
    }
}
