package cn.velvinor.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of SubscriptionBookCityProvider: the subscribed books (mybooks), their chapters
 * (chapterlist), the cached store lists (mylist), the recommended books (recommendList) and the
 * user's tags (tagList). The columns are the ones the provider's URI paths name.
 */
public class SubscriptionBookCityDatabase extends SQLiteOpenHelper {
    static final String[][] TABLES = {
            {"mybooks", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookname TEXT,"
                    + " bookauthor TEXT, bookstatus TEXT, bookcategory TEXT,"
                    + " bookcategoryid INTEGER, starlevel INTEGER, url TEXT, date TEXT,"
                    + " userid TEXT, pyname TEXT, isread INTEGER DEFAULT 0, icon TEXT,"
                    + " sortid INTEGER, size TEXT, tag TEXT, comment TEXT, lastchapter TEXT"},
            {"chapterlist", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, chapterid TEXT,"
                    + " orderid INTEGER, name TEXT, isdown INTEGER DEFAULT 0,"
                    + " isfree INTEGER DEFAULT 0, packorder TEXT, fee TEXT, userid TEXT"},
            {"mylist", "_id INTEGER PRIMARY KEY AUTOINCREMENT, listtype TEXT, page TEXT,"
                    + " data TEXT, date TEXT"},
            {"recommendList", "_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT, bookName TEXT,"
                    + " reason TEXT, date TEXT, userid TEXT"},
            {"tagList", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cDate TEXT,"
                    + " userid TEXT, serverId TEXT"}
    };

    public SubscriptionBookCityDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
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
