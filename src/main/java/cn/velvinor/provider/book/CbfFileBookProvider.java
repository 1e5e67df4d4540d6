package cn.velvinor.provider.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.service.storage.SqliteHelper;

/**
 * The reading position of each book file (readprogress table of the shelf database), kept by the
 * file's path. getInstance is null until the application exists.
 */
public class CbfFileBookProvider {
    private static CbfFileBookProvider instance;

    private final Context context;

    private CbfFileBookProvider(Context context) {
        this.context = context;
    }

    public static synchronized CbfFileBookProvider getInstance() {
        if (instance == null && BeldeRixApp.iydApp != null) {
            instance = new CbfFileBookProvider(BeldeRixApp.iydApp);
        }
        return instance;
    }

    /** Moves the position kept for the file at oldPath to newPath, replacing one kept there. */
    public void replacePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("bookpath", newPath);
        SqliteHelper.getInstance(context).getWritableDatabase().updateWithOnConflict("readprogress", values,
                "bookpath=?", new String[]{oldPath}, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
