package cn.velvinor.bookdownload.save;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.service.storage.SqliteHelper;
import cn.velvinor.user.UserManager;

/**
 * Saves a book's downloaded files: everything waiting in AppConfig.getBookDir(bookId) + ".download/"
 * goes into the book directory (a .zip package is unpacked, any other file is moved), then the book
 * is put on the shelf of the current user (CmBookProvider for work dir 1, else BookProvider). One
 * save runs at a time on a worker thread; the callback is told on the main thread.
 */
public class SaveManager {
    public interface Callback {
        void onSaveProgress(SaveInfo info);

        void onSaveFinished(SaveInfo info);

        void onSaveFail(SaveInfo info);
    }

    private static SaveManager instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    public void save(Context context, final SaveInfo info, final Callback callback) {
        final Context app = context.getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                saveNow(app, info, callback);
            }
        });
    }

    void saveNow(Context context, final SaveInfo info, final Callback callback) {
        String bookDir = AppConfig.getBookDir(info.bookId);
        File[] found = new File(bookDir + ".download/").listFiles();
        List<File> files = new ArrayList<File>();
        for (int i = 0; found != null && i < found.length; i++) {
            // ".part" files are downloads still running.
            if (found[i].isFile() && !found[i].getName().endsWith(".part")) {
                files.add(found[i]);
            }
        }
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted);
        String pdfPath = null;
        for (int i = 0; i < sorted.length; i++) {
            File file = sorted[i];
            boolean saved;
            if (file.getName().endsWith(".zip")) {
                saved = SqliteHelper.importEpub(file.getPath(), bookDir) && file.delete();
            } else {
                File target = new File(bookDir, file.getName());
                target.delete();
                saved = file.renameTo(target);
                if (file.getName().endsWith(".pdf")) {
                    pdfPath = target.getPath();
                }
            }
            if (!saved) {
                info.msg = "保存失败";
                post(callback, info, 2);
                return;
            }
            info.progress = (i + 1) * 100 / sorted.length;
            post(callback, info, 0);
        }
        try {
            putOnShelf(context, info, bookDir, pdfPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
            info.msg = "保存失败";
            post(callback, info, 2);
            return;
        }
        post(callback, info, 1);
    }

    /** what: 0 progress, 1 finished, 2 failed. */
    private void post(final Callback callback, final SaveInfo info, final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    callback.onSaveProgress(info);
                } else if (what == 1) {
                    callback.onSaveFinished(info);
                } else {
                    callback.onSaveFail(info);
                }
            }
        });
    }

    /**
     * Adds or refreshes the shelf record: a book from the store is "iyd" with url = its directory,
     * or "pdf" with url = its PDF file; the chapter to open is kept from an earlier record.
     */
    static void putOnShelf(Context context, SaveInfo info, String bookDir, String pdfPath) {
        BookProvider provider = info.workDir == 1 ? new CmBookProvider() : new BookProvider();
        String user = UserManager.getUSER();
        BookItem item = provider.queryBook(context, info.bookId, user);
        if (item == null) {
            item = new BookItem();
            item.bookid = info.bookId;
            item.user = user;
            item.name = info.bookId;
            item.timestamp = System.currentTimeMillis();
        }
        BookInfo book = info.bookInfo;
        if (book != null) {
            if (book.name != null) {
                item.name = book.name;
            }
            if (book.author != null) {
                item.author = book.author;
            }
            if (book.summary != null) {
                item.summary = book.summary;
            }
            if (book.coverUrl != null) {
                item.coverUrl = book.coverUrl;
            }
        }
        if (pdfPath != null) {
            item.bookType = "pdf";
            item.url = pdfPath;
        } else if (!"pdf".equals(item.bookType)) {
            item.bookType = "iyd";
            item.url = bookDir;
        }
        if (item.chapterId == null) {
            item.chapterId = info.startChapter != null ? info.startChapter : info.chapterId;
        }
        provider.addBook(context, user, item);
    }
}
