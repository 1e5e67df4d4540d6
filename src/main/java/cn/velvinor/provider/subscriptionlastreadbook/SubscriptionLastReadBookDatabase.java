package cn.velvinor.provider.subscriptionlastreadbook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of SubscriptionLastReadBookProvider: the subscribed books read last (bookcitybook).
 */
public class SubscriptionLastReadBookDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "subscriptionLastReadBook.db";
    static final String[][] TABLES = {
            {"bookcitybook", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT,"
                    + " bookauthor TEXT, bookstatus TEXT, bookcategory TEXT,"
                    + " bookcategoryid INTEGER, starlevel INTEGER, url TEXT, date TEXT,"
                    + " userid TEXT, pyname TEXT, isread INTEGER DEFAULT 0, icon TEXT,"
                    + " storid TEXT, size TEXT, tag TEXT, comment TEXT"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static SubscriptionLastReadBookDatabase instance;

    public static synchronized SubscriptionLastReadBookDatabase getHelper(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new SubscriptionLastReadBookDatabase(app);
        }
        return instance;
    }

    SubscriptionLastReadBookDatabase(Context context) {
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
