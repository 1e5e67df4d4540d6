package cn.velvinor.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.shelf.ShelfDataHelper;

/**
 * All the shelf's books as last read from the database, in shelf order, handed out in pages of
 * PAGE_SIZE (page 1 first).
 */
public class ShelfBookCache {
    public static final int PAGE_SIZE = 50;

    private static List<BookItem> books = new ArrayList<BookItem>();

    public static void reload(Context context) {
        List<BookItem> loaded = ShelfDataHelper.loadBooks(context, ShelfDataHelper.CATEGORY_ALL);
        synchronized (ShelfBookCache.class) {
            books = loaded;
        }
    }

    public static synchronized ArrayList<BookItem> getBooks(int page) {
        ArrayList<BookItem> result = new ArrayList<BookItem>();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < books.size() && i < from + PAGE_SIZE; i++) {
            result.add(books.get(i));
        }
        return result;
    }

    public static synchronized void clear() {
        books = new ArrayList<BookItem>();
    }
}
