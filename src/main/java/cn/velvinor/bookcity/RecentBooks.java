package cn.velvinor.bookcity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * The user's recently read store books (readFlag 1, newest first), read from the shelf database
 * when first asked for and after reload.
 */
public class RecentBooks {
    private static RecentBooks instance;

    protected final Context context;
    private List<BookItem> list;

    protected RecentBooks(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized RecentBooks getInstance(Context context) {
        if (instance == null) {
            instance = new RecentBooks(context);
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    protected List<BookItem> query() {
        return new BookProvider().queryRecentBooks(context, UserManager.getUSER());
    }

    public synchronized List<BookItem> getList() {
        if (list == null) {
            reload();
        }
        return list;
    }

    public synchronized void reload() {
        List<BookItem> books = query();
        list = books == null ? new ArrayList<BookItem>() : books;
    }

    /** The book's cover changed: its held cover is dropped and the list read again. */
    public synchronized void updateCover(String bookId) {
        BookCityManager.getInstance(context).clearCover(bookId);
        reload();
    }
}
