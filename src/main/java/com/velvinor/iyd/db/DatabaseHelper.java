package com.velvinor.iyd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvinor.readeriyd.Bookmark;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.velvinor.service.storage.SqliteHelper;

/**
 * The older reader's bookmarks and notes (table iydbookmark of the shelf database): kind 100 a
 * bookmark or highlight, kind 3 a note. Rows are read by position by the catalogue screen (1
 * chaptername, 2 notetext, 6 bookid, 10 selectstartpos, 12 length, 13 desc) and by name.
 */
public class DatabaseHelper {
    public static final int KIND_BOOKMARK = 100;
    public static final int KIND_NOTE = 3;
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(ZLAndroidApplication.getInstance());
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return SqliteHelper.getInstance(context).getWritableDatabase();
    }

    /** The marks of kind in probe's book, newest first (or oldest first). */
    public Cursor queryBookmarks(Bookmark probe, int kind, boolean newestFirst) {
        return db().rawQuery("SELECT * FROM iydbookmark WHERE bookid=? AND kind=? ORDER BY createtime "
                + (newestFirst ? "DESC" : "ASC") + ";", new String[]{probe.bookId, String.valueOf(kind)});
    }

    /** Keeps the mark; its createTime identifies it (deleteBookmark). */
    public long addBookmark(Bookmark b, int kind) {
        long time = b.createTime > 0 ? b.createTime : System.currentTimeMillis();
        db().execSQL("INSERT INTO iydbookmark (chaptername, notetext, chapterid, kind, position, bookid, createtime,"
                        + " remark, selectstartpos, length, \"desc\", chapteridcloud, pointcloud, localcreatetime)"
                        + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                new Object[]{b.chapterName, b.desc, b.chapterId, kind, b.position, b.bookId, time, b.remark,
                        b.selectStartPos, b.length, b.desc, b.chapterIdCloud != null ? b.chapterIdCloud : b.chapterId,
                        b.pointCloud != 0 ? b.pointCloud : b.selectStartPos,
                        new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time))});
        return time;
    }

    /** Drops b's mark (same book, kind, chapter and place); with b null every mark of kind of bookId. */
    public void deleteBookmark(String bookId, int kind, Bookmark b) {
        if (b == null) {
            db().execSQL("DELETE FROM iydbookmark WHERE bookid=? AND kind=?;", new Object[]{bookId, kind});
        } else {
            db().execSQL("DELETE FROM iydbookmark WHERE bookid=? AND kind=? AND IFNULL(chaptername,'')=?"
                    + " AND selectstartpos=?;", new Object[]{bookId, kind, b.chapterName == null ? "" : b.chapterName,
                    b.selectStartPos});
        }
    }
}
