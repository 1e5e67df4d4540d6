package cn.velvinor.service.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

import cn.velvinor.app.AppConfig;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.ui.ToastUtil;
import cn.velvinor.ui.shelf.BookOpener;
import cn.velvinor.user.UserManager;

/**
 * Opens books in the reader: a store book in the web reader at a chapter (extras bookid,
 * chapterid, work_dir), a file book as the shelf opens it. workDir 1 is the members' book store,
 * 0 the common one.
 */
public class ReadingLauncher {

    static final String READER = "cn.velvinor.webreader.ui.WebReaderActivity";

    private final Context context;
    private final int workDir;

    public ReadingLauncher(Context context, int workDir) {
        this.context = context;
        this.workDir = workDir;
    }

    /**
     * chapterId null opens the book where it was last read.
     */
    public void openChapter(String bookId, String chapterId) {
        start(chapterIntent(bookId, chapterId), false);
    }

    /**
     * Opens a shelf book: a file book as its file, else at chapterId (or the chapter the shelf row
     * keeps, when null). newTask starts the reader in a new task.
     */
    public void openBook(String bookId, String chapterId, boolean newTask) {
        BookItem item = findBook(bookId);
        Intent intent;
        if (item != null && item.bookType != null && !isStoreType(item.bookType)) {
            intent = BookOpener.buildReaderIntent(context, item);
            if (intent == null) {
                ToastUtil.makeText("文件不存在", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (chapterId == null && item != null) {
                chapterId = item.chapterId;
            }
            intent = chapterIntent(bookId, chapterId);
        }
        start(intent, newTask);
    }

    /**
     * True when the book directory holds the chapter list file listName and the chapter's text.
     */
    public boolean isChapterCached(String bookId, String listName, String chapterId) {
        if (bookId == null || chapterId == null) {
            return false;
        }
        File dir = new File(AppConfig.getBookDir(bookId));
        return new File(dir, listName).exists() && new File(dir, chapterId + ".txt").exists();
    }

    final Intent chapterIntent(String bookId, String chapterId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), READER);
        intent.putExtra("bookid", bookId);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("work_dir", workDir);
        return intent;
    }

    final void start(Intent intent, boolean newTask) {
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static boolean isStoreType(String bookType) {
        return "iyd".equals(bookType) || "jidi".equals(bookType) || "favor".equals(bookType)
                || "cloud".equals(bookType);
    }

    private BookItem findBook(String bookId) {
        if (bookId == null) {
            return null;
        }
        BookProvider provider = workDir == 1 ? new CmBookProvider() : new BookProvider();
        BookItem item = provider.queryBook(context, bookId, UserManager.getUSER());
        return item != null ? item : provider.queryBook(context, bookId, "");
    }
}
