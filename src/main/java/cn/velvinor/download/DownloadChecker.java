package cn.velvinor.download;

import android.content.Context;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.shelf.BookOpener;

/**
 * "Download all" of a shelf: whether a book's text is on the device, and fetching one that is not
 * (store books through BookDownloadService).
 */
public class DownloadChecker {
    private final Context context;

    public DownloadChecker(Context context) {
        this.context = context;
    }

    public boolean isDownloaded(BookItem book) {
        return book == null || !BookOpener.isDownloadable(book) || BookOpener.isDownloaded(book);
    }

    public void startDownload(BookItem book) {
        if (!isDownloaded(book)) {
            BookOpener.download(context, book);
        }
    }

    public void download(BookItem book) {
        startDownload(book);
    }
}
