package com.velvinor.bookcity;

import android.database.Cursor;

/**
 * The book city's fixed lists (rank, favourites) kept on the device for an hour: each page's reply
 * in the mylist table (listtype, page, data, date), so the list shows again without the network.
 */
class BookLoader {
    static final long MAX_AGE = 60 * 60 * 1000L;
    private final ClassificationRank screen;

    BookLoader(ClassificationRank screen) {
        this.screen = screen;
    }

    /** The page's reply kept within the last hour, or null. */
    byte[] loadCachedPage(int listType, int page) {
        BookDatabase db = BookDatabase.getInstance(screen);
        db.open();
        Cursor c = db.rawQuery("SELECT data, date FROM mylist WHERE listtype=? AND page=? ORDER BY date DESC;",
                new String[]{String.valueOf(listType), String.valueOf(page)});
        try {
            if (c.moveToFirst() && System.currentTimeMillis() - c.getLong(1) < MAX_AGE) {
                return c.getString(0).getBytes();
            }
            return null;
        } finally {
            c.close();
            db.close();
        }
    }

    void saveCachedPage(int listType, int page, byte[] data) {
        BookDatabase db = BookDatabase.getInstance(screen);
        db.open();
        db.execute("DELETE FROM mylist WHERE listtype=? AND page=?;",
                new Object[]{String.valueOf(listType), String.valueOf(page)});
        db.execute("INSERT INTO mylist (listtype, page, data, date) VALUES(?,?,?,?);",
                new Object[]{String.valueOf(listType), String.valueOf(page), new String(data), System.currentTimeMillis()});
        db.close();
    }
}
