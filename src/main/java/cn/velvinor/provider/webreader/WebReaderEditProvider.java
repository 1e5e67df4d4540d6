/*
 * Serves two SQLite tables, bookNoteEdit and bookNoteEditAction, through a content provider for
 * the authority com.belderix.webreaderedit, choosing the table by the URI's matcher code. Every
 * data method calls ensureDatabase first. ensureDatabase keeps a writable database, its helper and
 * the per-user name "<user>webreaderedit.db" in ThreadLocal slots, so each thread opens and
 * registers its own handle once. onCreate registers the same name at startup, yieldIfContended
 * looks the database up again by it, and notifyChange announces one contract URI for changes to
 * either table.
 */
package cn.velvinor.provider.webreader;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import cn.velvinor.provider.DatabaseSource;
import cn.velvinor.provider.IydAbstractProvider;
import cn.velvinor.user.UserManager;

public class WebReaderEditProvider extends IydAbstractProvider {
    /**
     * Static and shared by every instance; NO_MATCH (-1) is returned for any URI outside the four
     * patterns.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * ThreadLocal slots keep a separate value per thread; the three database slots are written
     * only together in ensureDatabase.
     */
    private final ThreadLocal valueLocal = new ThreadLocal();
    private final ThreadLocal databaseLocal = new ThreadLocal();
    private final ThreadLocal helperLocal = new ThreadLocal();
    private final ThreadLocal dbNameLocal = new ThreadLocal();

    static {
        uriMatcher.addURI("com.belderix.webreaderedit", "bookNoteEdit", 1000);
        uriMatcher.addURI("com.belderix.webreaderedit", "bookNoteEdit/#", 1001);
        uriMatcher.addURI("com.belderix.webreaderedit", "bookNoteEditAction", 2000);
        // Only codes 1000 and 2000 have cases below, so an id URI such as bookNoteEditAction/3
        // matches 2001 and reads or changes nothing.
        uriMatcher.addURI("com.belderix.webreaderedit", "bookNoteEditAction/#", 2001);
    }

    private boolean ensureDatabase() {
        SQLiteOpenHelper helper = getOpenHelper();
        if (helper == null) {
            return false;
        } else {
            // A new thread finds null in helperLocal, fails the test and opens the database; after
            // that the handle is reused while getOpenHelper returns an equal helper.
            if (!helper.equals(helperLocal.get())) {
                helperLocal.set(helper);
                databaseLocal.set(helper.getWritableDatabase());
                // With user string "abc" this gives "abcwebreadereditdb"-style name
                // "abcwebreaderedit.db", the same one onCreate registers.
                dbNameLocal.set(UserManager.getUSER() + "webreaderedit.db");
                registerDatabase(helper, (String) dbNameLocal.get());
            }
            return true;
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        // Without a helper, or for an unmatched or id URI, count stays 0.
        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    count = ((SQLiteDatabase) databaseLocal.get()).update("bookNoteEdit", values, selection, selectionArgs);
                    break;
                case 2000:
                    count = ((SQLiteDatabase) databaseLocal.get()).update("bookNoteEditAction", values, selection, selectionArgs);
                    break;
            }
        }

        return count;
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    count = ((SQLiteDatabase) databaseLocal.get()).delete("bookNoteEdit", selection, selectionArgs);
                    break;
                case 2000:
                    count = ((SQLiteDatabase) databaseLocal.get()).delete("bookNoteEditAction", selection, selectionArgs);
                    break;
            }
        }

        return count;
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        if (!ensureDatabase()) {
            return null;
        } else {
            // -1 survives an unmatched URI and is also the failure result of
            // SQLiteDatabase.insert; either gives null.
            long rowId = -1L;
            switch (uriMatcher.match(uri)) {
                case 1000:
                    rowId = ((SQLiteDatabase) databaseLocal.get()).insert("bookNoteEdit", null, values);
                    break;
                case 2000:
                    rowId = ((SQLiteDatabase) databaseLocal.get()).insert("bookNoteEditAction", null, values);
                    break;
            }

            // Row id 8 inserted through .../bookNoteEdit gives .../bookNoteEdit/8.
            return rowId < 0L ? null : ContentUris.withAppendedId(uri, rowId);
        }
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource databaseSource) {
        // The name is read from this thread's slot, so it is present only after onCreate or
        // ensureDatabase has run on the same thread.
        SQLiteDatabase database = databaseSource.getDatabase((String) dbNameLocal.get());
        // When the lock is yielded the thread sleeps 4000 ms before its transaction restarts;
        // false means no database or no yield.
        return database != null && database.yieldIfContendedSafely(4000L);
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return WebReaderEditDatabase.getHelper(context);
    }

    /**
     * No MIME type is given for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        return createOpenHelper(getContext());
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        return valueLocal;
    }

    @Override
    protected void notifyChange() {
        // The same contract URI is announced for changes to either table.
        getContext().getContentResolver().notifyChange(WebReaderEditContract.CONTENT_URI, null);
    }

    /**
     * The transaction callbacks here do no work.
     */
    @Override
    public void onBegin() {
    }

    @Override
    public void onCommit() {
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        boolean ret;
        try {
            // Stored only for the thread running onCreate; ensureDatabase sets the same name on
            // other threads.
            dbNameLocal.set(UserManager.getUSER() + "webreaderedit.db");
            registerDatabase(getOpenHelper(), (String) dbNameLocal.get());
            ret = true;
        } catch (Exception e) {
            ret = false;
            Log.e("DbTestProvider", "Cannot start provider", e);
        }

        return ret;
    }

    @Override
    public void onRollback() {
    }

    /**
     * Returns null rather than an empty cursor when no helper exists or the URI is not a table
     * URI; groupBy and having are null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;

        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    cursor = ((SQLiteDatabase) databaseLocal.get()).query("bookNoteEdit",
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case 2000:
                    cursor = ((SQLiteDatabase) databaseLocal.get()).query("bookNoteEditAction",
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
            }
        }

        return cursor;
    }
}
