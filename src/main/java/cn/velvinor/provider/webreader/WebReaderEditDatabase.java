package cn.velvinor.provider.webreader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import cn.velvinor.user.UserManager;

/**
 * The web reader's database of one user for note edits (WebReaderEditProvider): the notes
 * (bookNoteEdit) and the edits made to them (bookNoteEditAction).
 */
public class WebReaderEditDatabase extends SQLiteOpenHelper {
    static final String[][] TABLES = {
            {"bookNoteEdit", "_id INTEGER PRIMARY KEY AUTOINCREMENT, _operate_id TEXT, _book_id TEXT,"
                    + " _chapter_key TEXT, _url TEXT, _keyword TEXT, _rich_keyword TEXT, _note TEXT,"
                    + " _color TEXT, _start INTEGER, _end INTEGER, _time INTEGER"},
            {"bookNoteEditAction", "_id INTEGER PRIMARY KEY AUTOINCREMENT, _operate_id TEXT, _action INTEGER,"
                    + " _time INTEGER"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static final Map<String, WebReaderEditDatabase> helpers = new HashMap<String, WebReaderEditDatabase>();

    /** The database of the current user, "<user>webreaderedit.db"; one helper per user. */
    public static synchronized WebReaderEditDatabase getHelper(Context context) {
        String name = UserManager.getUSER() + "webreaderedit.db";
        Context app = context.getApplicationContext();
        WebReaderEditDatabase helper = helpers.get(name);
        if (helper == null || helper.app != app) {
            helper = new WebReaderEditDatabase(app, name);
            helpers.put(name, helper);
        }
        return helper;
    }

    WebReaderEditDatabase(Context context, String name) {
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
