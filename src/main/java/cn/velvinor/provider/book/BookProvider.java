package cn.velvinor.provider.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.service.net.RecommendBook;
import cn.velvinor.service.storage.SqliteHelper;

/**
 * The shelf's books of each user, in the mybooks table of the shelf database, one row per book id
 * and user. A null user is stored and looked up as "". Also keeps the user's recommend list.
 */
public class BookProvider {
    private final String table;

    public BookProvider() {
        this("mybooks");
    }

    BookProvider(String table) {
        this.table = table;
    }

    static SQLiteDatabase open(Context context) {
        return SqliteHelper.getInstance(context).getWritableDatabase();
    }

    static String user(String user) {
        return user == null ? "" : user;
    }

    /** The user's record of the book, or null. */
    public BookItem queryBook(Context context, String bookId, String user) {
        if (bookId == null) {
            return null;
        }
        List<BookItem> list = query(context, "bookid=? AND userid=?", new String[]{bookId, user(user)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The user's record of the book file at that path, or null. */
    public BookItem queryBookByUrl(Context context, String url, String user) {
        List<BookItem> list = query(context, "url=? AND userid=?", new String[]{url, user(user)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public BookItem getBook(Context context, String bookId, String user) {
        return queryBook(context, bookId, user);
    }

    public BookItem findBook(Context context, String bookId, String user) {
        return queryBook(context, bookId, user);
    }

    public BookItem findShelfBook(Context context, String bookId, String user) {
        return queryBook(context, bookId, user);
    }

    /** All the user's books, newest on the shelf first. */
    public List<BookItem> queryBooks(Context context, String user) {
        return query(context, "userid=?", new String[]{user(user)}, "date DESC");
    }

    /** The user's books that were opened, last read first. */
    public List queryRecentBooks(Context context, String user) {
        return query(context, "userid=? AND isread=1", new String[]{user(user)}, "lastreadtime DESC");
    }

    public List getRecentBooks(Context context, String user) {
        return queryRecentBooks(context, user);
    }

    public List getLastReadBooks(Context context, String user) {
        return queryRecentBooks(context, user);
    }

    /** The user's books uploaded to the cloud shelf (booktype "cloud"), newest first. */
    public List getOnlineBooks(Context context, String user) {
        return queryByType(context, user, "cloud");
    }

    /** The user's books imported from the device (booktype "local"), newest first. */
    public List getLocalImportBooks(Context context, String user) {
        return queryByType(context, user, "local");
    }

    /** The user's books imported from the net disk (booktype "netdisk"), newest first. */
    public List getNetDiskImportBooks(Context context, String user) {
        return queryByType(context, user, "netdisk");
    }

    /** The user's books of one shelf group, newest first. */
    public List getBooksByCategory(Context context, String user, String category) {
        return query(context, "userid=? AND shelfgroup=?", new String[]{user(user), category == null ? "" : category},
                "date DESC");
    }

    private List<BookItem> queryByType(Context context, String user, String type) {
        return query(context, "userid=? AND booktype=?", new String[]{user(user), type}, "date DESC");
    }

    public List<String> queryBookIds(Context context, String user) {
        List<String> ids = new ArrayList<String>();
        Cursor c = open(context).query(table, new String[]{"bookid"}, "userid=?", new String[]{user(user)},
                null, null, "date DESC");
        try {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /** How many of the user's books are files imported from the device. */
    public int getLocalFileCount(Context context, String user) {
        Cursor c = open(context).rawQuery("SELECT COUNT(*) FROM " + table + " WHERE userid=? AND booktype=?",
                new String[]{user(user), "local"});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** Puts the book on the user's shelf, replacing the user's record of the same book id. */
    public void addBook(Context context, String user, BookItem item) {
        ContentValues values = toValues(item);
        values.put("bookid", item.bookid);
        values.put("userid", user(user));
        open(context).insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateBook(Context context, String user, BookItem item) {
        open(context).update(table, toValues(item), "bookid=? AND userid=?", new String[]{item.bookid, user(user)});
    }

    public void deleteBook(Context context, String bookId, String user) {
        open(context).delete(table, "bookid=? AND userid=?", new String[]{bookId, user(user)});
    }

    public void updateCover(Context context, String coverPath, String bookId, String user) {
        ContentValues values = new ContentValues();
        values.put("coverurl", coverPath);
        open(context).update(table, values, "bookid=? AND userid=?", new String[]{bookId, user(user)});
    }

    public void saveComment(Context context, int mark, String comment, String bookId, String user) {
        ContentValues values = new ContentValues();
        values.put("mark", mark);
        values.put("usercomment", comment);
        open(context).update(table, values, "bookid=? AND userid=?", new String[]{bookId, user(user)});
    }

    public void clearRecommends(Context context, String user) {
        open(context).delete("recommend", "userid=?", new String[]{user(user)});
    }

    public void clearRecommendBooks(Context context, String user) {
        clearRecommends(context, user);
    }

    public void addRecommend(Context context, RecommendBook book) {
        ContentValues values = new ContentValues();
        values.put("bookid", book.bookId);
        values.put("bookname", book.bookName);
        values.put("reason", book.reason);
        values.put("date", book.date);
        values.put("userid", user(book.user));
        open(context).insert("recommend", null, values);
    }

    public void addRecommendBook(Context context, RecommendBook book) {
        addRecommend(context, book);
    }

    private List<BookItem> query(Context context, String where, String[] args, String order) {
        List<BookItem> list = new ArrayList<BookItem>();
        Cursor c = open(context).query(table, null, where, args, null, null, order);
        try {
            while (c.moveToNext()) {
                list.add(toItem(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static BookItem toItem(Cursor c) {
        BookItem item = new BookItem();
        item.bookid = c.getString(c.getColumnIndexOrThrow("bookid"));
        item.user = c.getString(c.getColumnIndexOrThrow("userid"));
        item.name = c.getString(c.getColumnIndexOrThrow("bookname"));
        item.author = c.getString(c.getColumnIndexOrThrow("bookauthor"));
        item.bookType = c.getString(c.getColumnIndexOrThrow("booktype"));
        item.url = c.getString(c.getColumnIndexOrThrow("url"));
        item.coverUrl = c.getString(c.getColumnIndexOrThrow("coverurl"));
        item.summary = c.getString(c.getColumnIndexOrThrow("summary"));
        item.shelfGroup = c.getString(c.getColumnIndexOrThrow("shelfgroup"));
        item.chapterId = c.getString(c.getColumnIndexOrThrow("chapterid"));
        item.comment = c.getString(c.getColumnIndexOrThrow("usercomment"));
        item.mark = c.getInt(c.getColumnIndexOrThrow("mark"));
        item.readFlag = c.getInt(c.getColumnIndexOrThrow("isread"));
        item.readProgress = c.getFloat(c.getColumnIndexOrThrow("readprogress"));
        item.lastReadTime = c.getLong(c.getColumnIndexOrThrow("lastreadtime"));
        item.timestamp = c.getLong(c.getColumnIndexOrThrow("date"));
        return item;
    }

    private static ContentValues toValues(BookItem item) {
        ContentValues values = new ContentValues();
        values.put("bookname", item.name);
        values.put("bookauthor", item.author);
        values.put("booktype", item.bookType);
        values.put("url", item.url);
        values.put("coverurl", item.coverUrl);
        values.put("summary", item.summary);
        values.put("shelfgroup", item.shelfGroup);
        values.put("chapterid", item.chapterId);
        values.put("usercomment", item.comment);
        values.put("mark", item.mark);
        values.put("isread", item.readFlag);
        values.put("readprogress", item.readProgress);
        values.put("lastreadtime", item.lastReadTime);
        values.put("date", item.timestamp);
        return values;
    }
}
