package com.velvinor.cloud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvinor.user.UserInfo;

import cn.velvinor.service.storage.SqliteHelper;

/**
 * The user's bookmark changes not yet sent to the cloud (table cloudchange): a change is one
 * place (book, chapter, offset) with its action.
 */
public class CloudChangeLog {
    private final Context context;

    public CloudChangeLog(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return SqliteHelper.getInstance(context).getWritableDatabase();
    }

    private static String[] key(Nook nook) {
        return new String[]{nook.bookId, nook.chapterId, String.valueOf(nook.offset), nook.action, UserInfo.getUserId()};
    }

    public boolean contains(Nook nook) {
        Cursor c = db().rawQuery("SELECT _id FROM cloudchange WHERE bookid=? AND chapterid=? AND chapteroffset=?"
                + " AND action=? AND userid=?;", key(nook));
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean remove(Nook nook) {
        return db().delete("cloudchange", "bookid=? AND chapterid=? AND chapteroffset=? AND action=? AND userid=?",
                key(nook)) > 0;
    }

    public boolean add(Nook nook) {
        db().execSQL("INSERT INTO cloudchange (bookid, chapterid, chapteroffset, keyword, createtime, action, userid)"
                        + " VALUES(?,?,?,?,?,?,?);",
                new Object[]{nook.bookId, nook.chapterId, nook.offset, nook.keyword, nook.createTime, nook.action,
                        UserInfo.getUserId()});
        return true;
    }
}
