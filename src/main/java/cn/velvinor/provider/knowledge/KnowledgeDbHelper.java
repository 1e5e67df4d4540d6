package cn.velvinor.provider.knowledge;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of KnowledgeProvider: the knowledge lists (attention, favorite, hot, latest;
 * columns as in KnowledgeItem) and their tags.
 */
public class KnowledgeDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "knowledge.db";
    static final String[][] TABLES = {
            {"knowledgeAttention", "_id INTEGER PRIMARY KEY AUTOINCREMENT, knowledgeid TEXT, content TEXT,"
                    + " userid TEXT, imgurl TEXT, epuburl TEXT, sourceurl TEXT,"
                    + " publish INTEGER, open INTEGER, userlogo TEXT, nickname TEXT,"
                    + " cdate TEXT, title TEXT, richtext TEXT, packagesize TEXT,"
                    + " sortnames TEXT"},
            {"knowledgeFavorite", "_id INTEGER PRIMARY KEY AUTOINCREMENT, knowledgeid TEXT, content TEXT,"
                    + " userid TEXT, imgurl TEXT, epuburl TEXT, sourceurl TEXT,"
                    + " publish INTEGER, open INTEGER, userlogo TEXT, nickname TEXT,"
                    + " cdate TEXT, title TEXT, richtext TEXT, packagesize TEXT,"
                    + " sortnames TEXT"},
            {"knowledgeHot", "_id INTEGER PRIMARY KEY AUTOINCREMENT, knowledgeid TEXT, content TEXT,"
                    + " userid TEXT, imgurl TEXT, epuburl TEXT, sourceurl TEXT,"
                    + " publish INTEGER, open INTEGER, userlogo TEXT, nickname TEXT,"
                    + " cdate TEXT, title TEXT, richtext TEXT, packagesize TEXT,"
                    + " sortnames TEXT"},
            {"knowledgeLatest", "_id INTEGER PRIMARY KEY AUTOINCREMENT, knowledgeid TEXT, content TEXT,"
                    + " userid TEXT, imgurl TEXT, epuburl TEXT, sourceurl TEXT,"
                    + " publish INTEGER, open INTEGER, userlogo TEXT, nickname TEXT,"
                    + " cdate TEXT, title TEXT, richtext TEXT, packagesize TEXT,"
                    + " sortnames TEXT"},
            {"knowledgeTag", "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, knowledgeid TEXT"}
    };

    /** The application this helper was made for; a new application gets a new helper. */
    private final Context app;

    private static KnowledgeDbHelper instance;

    public static synchronized KnowledgeDbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new KnowledgeDbHelper(app);
        }
        return instance;
    }

    KnowledgeDbHelper(Context context) {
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
