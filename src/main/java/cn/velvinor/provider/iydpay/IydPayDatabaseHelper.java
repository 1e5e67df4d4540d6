package cn.velvinor.provider.iydpay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of IydPayProvider: the payment records of the user's purchases.
 */
public class IydPayDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "iydpay.db";
    static final String[][] TABLES = {
            {"payment", "_id INTEGER PRIMARY KEY AUTOINCREMENT, payid TEXT, userid TEXT,"
                    + " type TEXT, price INTEGER, status INTEGER, receipt TEXT, date INTEGER"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static IydPayDatabaseHelper instance;

    public static synchronized IydPayDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new IydPayDatabaseHelper(app);
        }
        return instance;
    }

    IydPayDatabaseHelper(Context context) {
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
