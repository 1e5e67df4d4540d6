package cn.velvinor.provider.bookupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of BookUpdateProvider: the books whose updates are followed (mybooks).
 */
public class BookUpdateDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bookupdate.db";
    static final String[][] TABLES = {
            {"mybooks", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT,"
                    + " bookauthor TEXT, bookstatus TEXT, bookcategory TEXT,"
                    + " bookcategoryid INTEGER, starlevel INTEGER, url TEXT, date TEXT,"
                    + " userid TEXT, pyname TEXT, isread INTEGER DEFAULT 0, icon TEXT,"
                    + " sortid INTEGER, size TEXT, tag TEXT, comment TEXT, lastchapter TEXT"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static BookUpdateDatabase instance;

    public static synchronized BookUpdateDatabase getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new BookUpdateDatabase(app);
        }
        return instance;
    }

    BookUpdateDatabase(Context context) {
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
