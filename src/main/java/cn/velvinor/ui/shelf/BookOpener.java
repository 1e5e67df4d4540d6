package cn.velvinor.ui.shelf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookCityManager;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.bookcity.LocalRecentBooks;
import cn.velvinor.bookcity.RecentBooks;
import cn.velvinor.bookdownload.BookDownloadService;
import cn.velvinor.member.MemberInfo;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.ui.BookActionListener;
import cn.velvinor.ui.ChannelHandler;
import cn.velvinor.ui.ShelfBookCache;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.cloud.CloudUtil;
import cn.velvinor.user.UserManager;

/**
 * Opens shelf books and keeps the shelf's lists. A store book ("iyd", "jidi", "favor") opens in the
 * web reader once its chapters are saved; a file book opens by its extension: PDF in the PDF
 * reader, epub and html in the web reader, the rest (txt, umd, ...) in the text reader. A store
 * book or a store PDF ("pdf") with nothing saved is downloaded first.
 */
public class BookOpener {
    public static final String ACTION_REFRESH_SHELF = "com.belderix.refresh_shelf";
    static final String WEB_READER = "cn.velvinor.webreader.ui.WebReaderActivity";
    static final String FILE_READER = "com.velvinor.reader.android.fbreader.Reader";
    static final String PDF_READER = "com.miverel.mupdf.PDFforExternalActivity";

    /** Download directory: 1 for members, 0 otherwise. */
    public static int getWorkDir() {
        return MemberInfo.forUser(UserManager.getUSER()).isMember ? 1 : 0;
    }

    /** Appends the common request parameters. */
    public static String buildUrl(Context context, String url) {
        String params = NetworkUtil.getCommonParams(context, null);
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /** The books of the shelf's current category. */
    public static List<BookItem> loadShelfBooks(Context context) {
        return ShelfDataHelper.loadBooks(context, UserManager.getShelfCategory());
    }

    public static int countLocalBooks(Context context) {
        return new BookProvider().getLocalFileCount(context, UserManager.getUSER());
    }

    /** Reads the shelf lists again; with notify the shelf pages reload too. */
    public static void reload(Context context, boolean notify) {
        ShelfBookCache.reload(context);
        RecentBooks.getInstance(context).reload();
        LocalRecentBooks.getInstance(context).reload();
        if (notify) {
            Intent intent = new Intent(ACTION_REFRESH_SHELF);
            intent.setPackage(context.getPackageName());
            intent.putExtra("isDataChanged", true);
            context.sendBroadcast(intent);
        }
    }

    /** The reader closed: the shelf lists are read again (with the new read position). */
    public static void release(Context context, boolean notify) {
        reload(context, notify);
    }

    public static void release(Context context) {
        ShelfBookCache.clear();
        BookCityManager.release();
        RecentBooks.release();
        LocalRecentBooks.release();
    }

    /** Member books go through the member panel, the others through the shelf's listener. */
    public static void openBook(Context context, View shelf, BookItem book,
                                cn.velvinor.ui.member.MemberInfo memberInfo, BookActionListener listener) {
        if ("jidi".equals(book.bookType) && memberInfo != null) {
            memberInfo.onBookSelected(book);
        } else if (listener != null) {
            listener.onOpenBook(book);
        } else {
            open(context, book, null);
        }
    }

    /** The recent category's books, at most limit (BookShelfUtils of the combined shelves). */
    public static List getRecentBooks(Context context, int limit) {
        List<BookItem> books = ShelfDataHelper.loadBooks(context, ShelfDataHelper.CATEGORY_RECENT);
        return books.size() > limit ? new java.util.ArrayList<BookItem>(books.subList(0, limit)) : books;
    }

    public static List getDownloadedBooks(Context context) {
        return ShelfDataHelper.loadBooks(context, ShelfDataHelper.CATEGORY_DOWNLOADED);
    }

    /** The member shelf's books (CmBookProvider). */
    public static List getMemberBooks(Context context) {
        return ShelfDataHelper.loadBooks(context, ShelfDataHelper.CATEGORY_ALL, new CmBookProvider());
    }

    public static boolean isStoreBook(BookItem book) {
        return "iyd".equals(book.bookType) || "jidi".equals(book.bookType) || "favor".equals(book.bookType);
    }

    /** Books that BookDownloadService fetches. */
    public static boolean isDownloadable(BookItem book) {
        return isStoreBook(book) || "pdf".equals(book.bookType);
    }

    /** The file of a file book: its url, else a file kept in its import or download folder. */
    static File findBookFile(BookItem book) {
        if (book.url != null && new File(book.url).isFile()) {
            return new File(book.url);
        }
        String[] dirs = {AppConfig.getImportDir(book.bookid), AppConfig.getBookDir(book.bookid) + ".download/"};
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile()) {
                    return files[i];
                }
            }
        }
        return null;
    }

    public static boolean isDownloaded(BookItem book) {
        return isStoreBook(book) ? CloudUtil.hasChapter(book.bookid, null) : findBookFile(book) != null;
    }

    /** The reader Intent for the book, or null when there is nothing saved to read yet. */
    public static Intent buildReaderIntent(Context context, BookItem book) {
        Intent intent = new Intent();
        if (isStoreBook(book)) {
            if (!CloudUtil.hasChapter(book.bookid, null)) {
                return null;
            }
            intent.setClassName(context, WEB_READER);
            intent.putExtra("bookid", book.bookid);
            intent.putExtra("chapterid", book.chapterId);
            intent.putExtra("percent", book.readProgress);
            // China-Mobile books are the member shelf's (CmBookProvider, downloaded to work dir 1).
            intent.putExtra("work_dir", "jidi".equals(book.bookType) ? 1 : 0);
        } else if (book.url != null && book.url.endsWith(".iyd/") && new File(book.url, "list.iyd2").isFile()) {
            // a book of the older book city (com.velvinor.bookcity): its directory opens in the text reader
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(book.url));
            intent.setClassName(context, FILE_READER);
            intent.putExtra("bookname", book.name);
            intent.putExtra("origin", "interior");
        } else {
            File file = findBookFile(book);
            if (file == null) {
                return null;
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(file));
            String name = file.getName().toLowerCase();
            if (name.endsWith(".pdf")) {
                intent.setClassName(context, PDF_READER);
            } else if (name.endsWith(".epub") || name.endsWith(".html") || name.endsWith(".htm")
                    || name.endsWith(".xhtml")) {
                intent.setClassName(context, WEB_READER);
                intent.putExtra("chapterid", book.chapterId);
                intent.putExtra("percent", book.readProgress);
            } else {
                intent.setClassName(context, FILE_READER);
                intent.putExtra("bookname", book.name);
                intent.putExtra("origin", "interior");
                intent.putExtra("chapterid", book.chapterId);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens the book and marks it read. A store book with nothing saved is downloaded first; the
     * channel, if given, opens it when the download is saved.
     */
    public static boolean open(Context context, BookItem book, ChannelHandler channel) {
        Intent intent = buildReaderIntent(context, book);
        if (intent == null) {
            if (isDownloadable(book)) {
                if (channel != null) {
                    channel.watch(book.bookid);
                }
                download(context, book);
                ToastUtil.makeText("正在下载《" + book.name + "》", Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText("文件不存在", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeText("无法打开此书", Toast.LENGTH_SHORT).show();
            return false;
        }
        book.readFlag = 1;
        book.lastReadTime = System.currentTimeMillis();
        new BookProvider().updateBook(context, UserManager.getUSER(), book);
        RecentBooks.getInstance(context).reload();
        return true;
    }

    /** Starts BookDownloadService for a store book. */
    public static void download(Context context, BookItem book) {
        Intent intent = new Intent(context, BookDownloadService.class);
        intent.putExtra("bookid", book.bookid);
        intent.putExtra("chapterid", book.chapterId);
        intent.putExtra("getbookinfo", true);
        intent.putExtra("work_dir", isStoreBook(book) ? ("jidi".equals(book.bookType) ? 1 : 0) : getWorkDir());
        context.startService(intent);
    }

    /**
     * Removes the books from the shelf database and deletes what the app keeps for them: the book
     * directory, the import directory and a cover file. A file the user opened from elsewhere stays.
     */
    public static void deleteBooks(Context context, List<BookItem> books) {
        BookProvider provider = new BookProvider();
        String user = UserManager.getUSER();
        for (BookItem book : books) {
            provider.deleteBook(context, book.bookid, user);
            BookCityManager.getInstance(context).removeBook(book.bookid);
            if (book.bookid != null && book.bookid.length() > 0 && book.bookid.indexOf('/') < 0
                    && !".".equals(book.bookid) && !"..".equals(book.bookid)) {
                deleteBookDir(AppConfig.getBookDir(book.bookid), book.bookid);
                deleteBookDir(AppConfig.getImportDir(book.bookid), book.bookid);
            }
            if (book.coverUrl != null && AppConfig.COVER_DIR != null
                    && book.coverUrl.startsWith(AppConfig.COVER_DIR)) {
                new File(book.coverUrl).delete();
            }
        }
        reload(context, false);
    }

    /** Deletes the directory only when it is the book's own (named after its id). */
    private static void deleteBookDir(String path, String bookId) {
        File dir = new File(path);
        if (bookId.equals(dir.getName())) {
            deleteTree(dir);
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }
}
