package cn.velvinor.bookdownload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The download state of each book for this process: downloading (a BookDownloadService queue or
 * whole-book download runs for it) and downloaded (a file of it came in). BookDownloadService sets
 * it; MainTab reads it.
 */
public class BookDownLoadUtil {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    private static final Map<String, Boolean> downloading = new HashMap<String, Boolean>();
    private static final Set<String> downloaded = new HashSet<String>();
    private static final Set<String> allChapterDownloads = new HashSet<String>();

    public static synchronized void setDownloadState(String bookId, boolean isDownloading) {
        if (isDownloading) {
            downloading.put(bookId, Boolean.TRUE);
        } else {
            downloading.remove(bookId);
        }
    }

    public static synchronized void setDownloadSuccess(String bookId, boolean success) {
        if (success) {
            downloaded.add(bookId);
        } else {
            downloaded.remove(bookId);
        }
    }

    public static synchronized void markAllChapterDownloadStart(String bookId) {
        allChapterDownloads.add(bookId);
    }

    public static synchronized void markAllChapterDownloadEnd(String bookId) {
        allChapterDownloads.remove(bookId);
    }

    public static synchronized boolean isDownloading(String bookId) {
        return downloading.containsKey(bookId) || allChapterDownloads.contains(bookId);
    }

    public static synchronized boolean isDownloaded(String bookId) {
        return downloaded.contains(bookId);
    }

    /** STATE_DOWNLOADING, else STATE_DOWNLOADED, else STATE_NONE. */
    public static synchronized int getDownloadState(String bookId) {
        if (isDownloading(bookId)) {
            return STATE_DOWNLOADING;
        }
        return isDownloaded(bookId) ? STATE_DOWNLOADED : STATE_NONE;
    }

    /** True when no book is downloading. */
    public static synchronized boolean isEmpty() {
        return downloading.isEmpty() && allChapterDownloads.isEmpty();
    }

    public static synchronized void clearAll() {
        downloading.clear();
        downloaded.clear();
        allChapterDownloads.clear();
    }

    public static void clear() {
        clearAll();
    }
}
