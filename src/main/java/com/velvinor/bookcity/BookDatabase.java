package com.velvinor.bookcity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velvinor.service.storage.SqliteHelper;

/**
 * The older screens' view of the shelf database: the same bookshelf.db and mybooks table as the
 * app's shelf (SqliteHelper). A screen opens it, runs its SQL with the values as parameters and
 * closes it; close only lets go of the connection, which the app shares.
 */
public class BookDatabase {
    private static BookDatabase instance;
    private final SqliteHelper helper;
    private SQLiteDatabase db;

    private BookDatabase(Context context) {
        helper = SqliteHelper.getInstance(context);
    }

    public static synchronized BookDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BookDatabase(context);
        }
        return instance;
    }

    public synchronized void open() {
        db = helper.getWritableDatabase();
    }

    public synchronized void close() {
        db = null;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            open();
        }
        return db;
    }

    public void openDatabase() {
        open();
    }

    public void closeDatabase() {
        close();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db().rawQuery(sql, args);
    }

    public Cursor query(String sql, String[] args) {
        return rawQuery(sql, args);
    }

    public void execute(String sql, Object[] args) {
        db().execSQL(sql, args);
    }

    public void execSQL(String sql, Object[] args) {
        execute(sql, args);
    }

    /** The shelf (sortid) a book file already has on any user's shelf; "1", the shelf, for a new one. */
    public String getSortId(String url) {
        Cursor c = rawQuery("SELECT sortid FROM mybooks WHERE url=? LIMIT 1;", new String[]{url});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "1";
        } finally {
            c.close();
        }
    }

    /**
     * Puts a book file on the current user's shelf (sortid 1) unless it is there already: its
     * title (or the file name), the path as url, now as date. False when the file is missing or
     * already on the shelf.
     */
    public boolean addBook(String path) {
        java.io.File file = new java.io.File(path);
        String user = com.velvinor.user.UserInfo.getUserId();
        if (!file.isFile()) {
            return false;
        }
        Cursor c = rawQuery("SELECT _id FROM mybooks WHERE url=? AND sortid=1 AND userid=?;", new String[]{path, user});
        try {
            if (c.moveToFirst()) {
                return false;
            }
        } finally {
            c.close();
        }
        String name = file.getName();
        com.velvinor.reader.model.book.BookInfo info = com.velvinor.reader.model.book.BookInfo.fromFile(path);
        if (info != null && info.getTitle() != null && info.getTitle().length() > 0) {
            name = info.getTitle();
        }
        execute("INSERT INTO mybooks (bookid, bookname, bookauthor, booktype, url, date, userid, pyname, isread, sortid)"
                + " VALUES (?, ?, ?, 'local', ?, ?, ?, ?, 1, 1);", new Object[]{com.velvinor.user.UserInfo.newBookId(),
                name, "佚名", path, System.currentTimeMillis(), user, PinyinUtil.toPinyin(name, 100)});
        return true;
    }

    /**
     * The current user's book city books on the shelf with the newest chapter each knows, as the
     * update request wants them: a JSON array [{"bookId", "lastChapter"}].
     */
    public String getUpdateList() {
        org.json.JSONArray list = new org.json.JSONArray();
        Cursor c = rawQuery("SELECT bookid, lastchapter FROM mybooks WHERE userid=? AND sortid=1 AND bookid<>''"
                + " AND url NOT LIKE '%.txt' AND url NOT LIKE '%.epub';", new String[]{com.velvinor.user.UserInfo.getUserId()});
        try {
            while (c.moveToNext()) {
                org.json.JSONObject o = new org.json.JSONObject();
                try {
                    o.put("bookId", c.getString(0));
                    o.put("lastChapter", c.isNull(1) ? "" : c.getString(1));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                list.put(o);
            }
        } finally {
            c.close();
        }
        return list.toString();
    }
}
