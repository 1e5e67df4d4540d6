package cn.velvinor.bookcity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * The shelf books that the app holds in memory, by book id. The shelf loader keeps each book's
 * cover drawable here, so a reload does not decode covers again.
 */
public class BookCityManager {
    private static BookCityManager instance;

    private final Context context;
    private final Map<String, BookItem> books = new HashMap<String, BookItem>();

    private BookCityManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized BookCityManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookCityManager(context);
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Stores the book; a cover already held for it is kept unless the cover url changed. */
    public synchronized void updateBook(BookItem item) {
        if (item == null || item.bookid == null) {
            return;
        }
        BookItem old = books.get(item.bookid);
        if (item.cover == null && old != null && old.cover != null
                && (item.coverUrl == null ? old.coverUrl == null : item.coverUrl.equals(old.coverUrl))) {
            item.cover = old.cover;
        }
        books.put(item.bookid, item);
    }

    /** Reads the book again from the shelf database (after its comment or mark changed). */
    public void refreshBook(String bookId) {
        BookItem item = new BookProvider().queryBook(context, bookId, UserManager.getUSER());
        if (item == null) {
            removeBook(bookId);
        } else {
            updateBook(item);
        }
    }

    public synchronized void removeBook(String bookId) {
        books.remove(bookId);
    }

    /** Drops a held cover so it is loaded again. */
    public synchronized void clearCover(String bookId) {
        BookItem item = books.get(bookId);
        if (item != null) {
            item.cover = null;
        }
    }
}
