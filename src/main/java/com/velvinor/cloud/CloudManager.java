package com.velvinor.cloud;

import android.content.Context;
import android.database.Cursor;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.user.UserInfo;

import cn.velvinor.service.storage.SqliteHelper;

/** The cloud sync of the screen that made it (its settings are synced through CloudSync). */
public class CloudManager {
    final Context context;

    public CloudManager(Context context) {
        this.context = context;
    }

    /** The user's newest cloud change of the book as a bookmark record, or null. */
    public static BookmarkRecord findBookmark(String bookId) {
        Cursor c = SqliteHelper.getInstance(ZLAndroidApplication.getInstance()).getWritableDatabase().rawQuery(
                "SELECT bookid, keyword, chapterid, chapteroffset, action, createtime, command FROM cloudchange"
                        + " WHERE bookid=? AND userid=? ORDER BY createtime DESC;",
                new String[]{bookId, UserInfo.getUserId()});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            BookmarkRecord r = new BookmarkRecord();
            r.resourceId = c.getString(0);
            r.keyword = c.getString(1);
            r.chapterId = c.getString(2);
            r.chapterOffset = c.getLong(3);
            r.status = c.getString(4);
            r.localCreateDate = c.getLong(5);
            r.command = c.getInt(6);
            return r;
        } finally {
            c.close();
        }
    }

    /** Drops the user's cloud changes of the book. */
    public static void removeBook(String bookId) {
        SqliteHelper.getInstance(ZLAndroidApplication.getInstance()).getWritableDatabase()
                .delete("cloudchange", "bookid=? AND userid=?", new String[]{bookId, UserInfo.getUserId()});
    }
}
