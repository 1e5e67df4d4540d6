package cn.velvinor.bookdownload.download;

import cn.velvinor.service.book.BookInfo;

/**
 * One file download of BookDownloadService. DownloadTask updates status and the progress fields
 * and hands the same object to its callback each time.
 */
public class DownloadInfo {
    public static final int STATE_START = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_PENDING = 4;
    public static final int STATE_RETRY = 5;

    public String bookId;
    public BookInfo bookInfo;
    public boolean isAllChapterDownload;
    public String position;
    public int workDir;
    public String url;
    public String pdfStatus;
    public boolean isFirstPackage;
    public String chapterId;
    public String startChapter;

    /** One of the STATE_ values. */
    public int status;
    public long downloadId;
    /** Bytes of the file, -1 while unknown. */
    public long totalSize = -1;
    /** Bytes received so far. */
    public long complete;
    public long bitPerSec;
    /** Percent, 0 to 100. */
    public int progress;
    public String msg;
}
