package cn.velvinor.provider.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of SearchProvider (search.db): the hot, recommended and searched words.
 */
public class SearchDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "search.db";
    static final String[][] TABLES = {
            {"searchContent_hot", "_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date INTEGER"},
            {"searchContent_recomm", "_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date INTEGER"},
            {"searchContent_search", "_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, date INTEGER"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static SearchDatabase instance;

    public static synchronized SearchDatabase getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new SearchDatabase(app);
        }
        return instance;
    }

    SearchDatabase(Context context) {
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
