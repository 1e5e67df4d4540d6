package cn.velvinor.provider.note105;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of Note105Provider: the reader's bookmarks and notes (bookmark).
 */
public class Note105Database extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "note105.db";
    static final String[][] TABLES = {
            {"bookmark", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT,"
                    + " position INTEGER, percent REAL, kind INTEGER, note TEXT, date INTEGER,"
                    + " userid TEXT"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static Note105Database instance;

    public static synchronized Note105Database getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new Note105Database(app);
        }
        return instance;
    }

    Note105Database(Context context) {
        super(context, DATABASE_NAME, null, 1);
        app = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
        }
    }

    /** A new schema version replaces the tables. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String[] table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table[0]);
        }
        onCreate(db);
    }
}
