package cn.velvinor.provider.cloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of CloudProvider (Cloud.db): the records of the user's data kept in step with the cloud.
 */
public class CloudDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Cloud.db";
    static final String[][] TABLES = {
            {"Cloud_auto_bookmark", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT,"
                    + " chaptername TEXT, position INTEGER, percent REAL, status INTEGER,"
                    + " action INTEGER, addtime INTEGER, updatetime INTEGER, userid TEXT"},
            {"Cloud_book_cover", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, coveruri TEXT,"
                    + " status INTEGER, action INTEGER, updatetime INTEGER, userid TEXT"},
            {"Cloud_knowledge_favorite", "_id INTEGER PRIMARY KEY AUTOINCREMENT, knowledgeid TEXT,"
                    + " status INTEGER, action INTEGER, addtime INTEGER, userid TEXT"},
            {"Cloud_manual_bookmark", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT,"
                    + " chaptername TEXT, position INTEGER, percent REAL, status INTEGER,"
                    + " action INTEGER, addtime INTEGER, updatetime INTEGER, userid TEXT"},
            {"Cloud_notes", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT,"
                    + " chaptername TEXT, position INTEGER, percent REAL, status INTEGER,"
                    + " action INTEGER, addtime INTEGER, updatetime INTEGER, userid TEXT,"
                    + " content TEXT, note TEXT"},
            {"Cloud_setting", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT,"
                    + " updatetime INTEGER, userid TEXT"},
            {"Cloud_shelf_menu", "_id INTEGER PRIMARY KEY AUTOINCREMENT, sortid TEXT, name TEXT,"
                    + " status INTEGER, action INTEGER, addtime INTEGER, updatetime INTEGER,"
                    + " userid TEXT"},
            {"Cloud_shelfdata", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, sortid TEXT,"
                    + " status INTEGER, action INTEGER, addtime INTEGER, updatetime INTEGER,"
                    + " userid TEXT"},
            {"Cloud_version", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, version TEXT,"
                    + " userid TEXT"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static CloudDatabaseHelper instance;

    public static synchronized CloudDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new CloudDatabaseHelper(app);
        }
        return instance;
    }

    CloudDatabaseHelper(Context context) {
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
