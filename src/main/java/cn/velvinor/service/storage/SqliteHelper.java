package cn.velvinor.service.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The shelf database (bookshelf.db): the user's books (mybooks, and cmbooks for members' and
 * China-Mobile books; the older screens read and write mybooks too), the recommend list, and the
 * bookmarks and reading progress of book files.
 * Also unpacks book archives into a book directory.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bookshelf.db";
    static final int DATABASE_VERSION = 2;

    static final String BOOK_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT NOT NULL,"
            + " userid TEXT NOT NULL DEFAULT '', bookname TEXT, bookauthor TEXT, booktype TEXT, url TEXT,"
            + " coverurl TEXT, summary TEXT, shelfgroup TEXT, chapterid TEXT, usercomment TEXT,"
            + " mark INTEGER DEFAULT 0, isread INTEGER DEFAULT 0, readprogress REAL DEFAULT 0,"
            + " lastreadtime INTEGER DEFAULT 0, date INTEGER DEFAULT 0,"
            // the older screens' columns (com.velvinor.bookcity.BookDatabase); sortid 1 = on the shelf
            + " bookstatus TEXT, starlevel TEXT, pyname TEXT, bookcategory TEXT, bookcategoryid TEXT,"
            + " lastchapter TEXT, sortid INTEGER DEFAULT 1, size INTEGER DEFAULT 0, UNIQUE (bookid, userid))";
    /**
     * The older screens' tables (version 2): the chapters of the book city's books (read by
     * position: chapterid 2, orderid 3, name 4, isdown 5, isfree 6, packorder 7, fee 8), the
     * book city list pages kept for a while (mylist), the older reader's bookmarks and their changes
     * for the cloud.
     */
    static final String[] OLDER_TABLES = {
            "CREATE TABLE IF NOT EXISTS chapterlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT,"
                    + " chapterid TEXT, orderid INTEGER, name TEXT, isdown INTEGER DEFAULT 0,"
                    + " isfree INTEGER DEFAULT 0, packorder INTEGER, fee REAL, userid TEXT)",
            "CREATE TABLE IF NOT EXISTS mylist (_id INTEGER PRIMARY KEY AUTOINCREMENT, listtype TEXT,"
                    + " page TEXT, data TEXT, date INTEGER)",
            // the older reader's bookmarks (kind 100) and notes (kind 3); read by position too
            "CREATE TABLE IF NOT EXISTS iydbookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, chaptername TEXT,"
                    + " notetext TEXT, chapterid TEXT, kind INTEGER, position INTEGER, bookid TEXT,"
                    + " createtime INTEGER, color INTEGER, remark TEXT, selectstartpos INTEGER, percent REAL,"
                    + " length INTEGER, \"desc\" TEXT, chapteridcloud TEXT, pointcloud INTEGER,"
                    + " localcreatetime TEXT)",
            // the older screens' bookmark changes for the cloud (com.velvinor.cloud.CloudChangeLog)
            "CREATE TABLE IF NOT EXISTS cloudchange (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT,"
                    + " chapterid TEXT, chapteroffset INTEGER, keyword TEXT, createtime INTEGER, action TEXT,"
                    + " command INTEGER DEFAULT 0, userid TEXT)"};

    private static SqliteHelper instance;

    public static synchronized SqliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE mybooks " + BOOK_COLUMNS);
        db.execSQL("CREATE TABLE cmbooks " + BOOK_COLUMNS);
        db.execSQL("CREATE TABLE recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT,"
                + " bookname TEXT, reason TEXT, date TEXT, userid TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookpath TEXT NOT NULL,"
                + " chapterid TEXT, position INTEGER DEFAULT 0, content TEXT, createtime INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE readprogress (bookpath TEXT PRIMARY KEY, chapterid TEXT,"
                + " position INTEGER DEFAULT 0, percent REAL DEFAULT 0, updatetime INTEGER DEFAULT 0)");
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            for (String sql : OLDER_TABLES) {
                db.execSQL(sql);
            }
        }
    }

    /**
     * Unpacks the archive at zipPath (an epub, or a book package) into dir. Entries that would land
     * outside dir are skipped. Returns false when the archive cannot be read or written out.
     */
    public static boolean importEpub(String zipPath, String dir) {
        File outDir = new File(dir);
        ZipFile zip = null;
        try {
            outDir.mkdirs();
            String root = outDir.getCanonicalPath() + File.separator;
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(outDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
