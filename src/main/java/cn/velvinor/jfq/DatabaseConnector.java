package cn.velvinor.jfq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The database of JFQProvider: the apps downloaded from the offer wall (jfq), and the URI on
 * which the provider notifies its changes.
 */
public class DatabaseConnector extends SQLiteOpenHelper {
    public static final String DB_NAME = "jfq.db";
    public static final Uri CONTENT_URI = Uri.parse("content://com.velvinor.reader.BeldeRix.JFQProvider");
    static final String[][] TABLES = {
            {"jfq", "_id INTEGER PRIMARY KEY AUTOINCREMENT, downloadid INTEGER, url TEXT,"
                    + " packagename TEXT, status INTEGER, date INTEGER"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static DatabaseConnector instance;

    public static synchronized DatabaseConnector getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new DatabaseConnector(app);
        }
        return instance;
    }

    DatabaseConnector(Context context) {
        super(context, DB_NAME, null, 1);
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
