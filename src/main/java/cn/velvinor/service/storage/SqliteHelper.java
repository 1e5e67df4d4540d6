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
 * China-Mobile books), the recommend list, and the bookmarks and reading progress of book files.
 * Also unpacks book archives into a book directory.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "bookshelf.db";
    static final int DATABASE_VERSION = 1;

    static final String BOOK_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT NOT NULL,"
            + " userid TEXT NOT NULL DEFAULT '', bookname TEXT, bookauthor TEXT, booktype TEXT, url TEXT,"
            + " coverurl TEXT, summary TEXT, shelfgroup TEXT, chapterid TEXT, usercomment TEXT,"
            + " mark INTEGER DEFAULT 0, isread INTEGER DEFAULT 0, readprogress REAL DEFAULT 0,"
            + " lastreadtime INTEGER DEFAULT 0, date INTEGER DEFAULT 0, UNIQUE (bookid, userid))";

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
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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
