package cn.velvinor.provider.webreader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.user.UserManager;

/**
 * The web reader's database of one user (WebReaderProvider): bookmarks and notes of web
 * books (web_bookmark) and the images kept for them (web_bookmark_image).
 */
public class WebReaderDatabase extends SQLiteOpenHelper {
    static final String[][] TABLES = {
            {"web_bookmark", "_id INTEGER PRIMARY KEY AUTOINCREMENT, _book_id TEXT, _chapter_key TEXT,"
                    + " _chapter_name TEXT, _url TEXT, _percent REAL, _type INTEGER, _keyword TEXT,"
                    + " _rich_keyword TEXT, _note TEXT, _start INTEGER, _end INTEGER, _color TEXT,"
                    + " _operate_id TEXT, _time INTEGER"},
            {"web_bookmark_image", "_id INTEGER PRIMARY KEY AUTOINCREMENT, _book_id TEXT, _url TEXT,"
                    + " _path TEXT, _time INTEGER"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static final Map<String, WebReaderDatabase> helpers = new HashMap<String, WebReaderDatabase>();

    /** The database of the current user, "<user>webreader.db"; one helper per user. */
    public static synchronized WebReaderDatabase getHelper(Context context) {
        String name = UserManager.getUSER() + "webreader.db";
        Context app = context.getApplicationContext();
        WebReaderDatabase helper = helpers.get(name);
        if (helper == null || helper.app != app) {
            helper = new WebReaderDatabase(app, name);
            helpers.put(name, helper);
        }
        return helper;
    }

    WebReaderDatabase(Context context, String name) {
        super(context, name, null, 1);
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
