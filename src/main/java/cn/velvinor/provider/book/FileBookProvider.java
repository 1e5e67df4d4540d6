package cn.velvinor.provider.book;

import android.content.ContentValues;
import android.content.Context;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.service.storage.SqliteHelper;

/**
 * The bookmarks of book files (bookmark table of the shelf database), kept by the file's path.
 * getInstance is null until the application exists.
 */
public class FileBookProvider {
    private static FileBookProvider instance;

    private final Context context;

    private FileBookProvider(Context context) {
        this.context = context;
    }

    public static synchronized FileBookProvider getInstance() {
        if (instance == null && BeldeRixApp.iydApp != null) {
            instance = new FileBookProvider(BeldeRixApp.iydApp);
        }
        return instance;
    }

    /** Moves the bookmarks of the file at oldPath to newPath, when a book file was moved. */
    public void replacePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put("bookpath", newPath);
        SqliteHelper.getInstance(context).getWritableDatabase()
                .update("bookmark", values, "bookpath=?", new String[]{oldPath});
    }
}
