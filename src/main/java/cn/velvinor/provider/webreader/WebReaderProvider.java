/*
 * Serves two SQLite tables, web_bookmark and web_bookmark_image, through a content provider for
 * the authority com.belderix.webreader, choosing the table by the code the UriMatcher gives. query
 * and the update, delete and insert hooks share one path. Each calls ensureDatabase, which fills
 * ThreadLocal slots with a writable database, its helper and the per-user name, and then runs one
 * SQLiteDatabase call on the handle cached for the calling thread. onCreate registers the database
 * once at startup under that name, and yieldIfContended finds it again by the same name.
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

public class WebReaderProvider extends IydAbstractProvider {
    /**
     * Static, so every instance shares these patterns; any other URI gives NO_MATCH (-1), for
     * which no switch below has a case.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Each ThreadLocal keeps one value per thread; databaseLocal, helperLocal and dbNameLocal are
     * written only together, and valueLocal only leaves through getTransactionHolder.
     */
    private final ThreadLocal valueLocal = new ThreadLocal();
    private final ThreadLocal databaseLocal = new ThreadLocal();
    private final ThreadLocal helperLocal = new ThreadLocal();
    private final ThreadLocal dbNameLocal = new ThreadLocal();

    static {
        uriMatcher.addURI("com.belderix.webreader", "web_bookmark", 1000);
        uriMatcher.addURI("com.belderix.webreader", "web_bookmark/#", 1001);
        uriMatcher.addURI("com.belderix.webreader", "web_bookmark_image", 2000);
        // Only codes 1000 and 2000 are handled below, so web_bookmark_image/4 matches 2001 and
        // reads or changes nothing.
        uriMatcher.addURI("com.belderix.webreader", "web_bookmark_image/#", 2001);
    }

    /**
     * Returns false when no helper exists. When this thread's cached helper differs, the thread
     * opens a writable database and registers it under the current user's name, as onCreate does.
     * Later calls on the same thread with the same helper skip this block.
     */
    private boolean ensureDatabase() {
        SQLiteOpenHelper helper = getOpenHelper();
        if (helper == null) {
            return false;
        } else {
            // A thread's first call finds null in helperLocal, so the comparison fails.
            if (!helper.equals(helperLocal.get())) {
                helperLocal.set(helper);
                databaseLocal.set(helper.getWritableDatabase());
                dbNameLocal.set(UserManager.getUSER() + "webreader.db");
                registerDatabase(helper, (String) dbNameLocal.get());
            }
            return true;
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        // With no helper, or for an unmatched or id URI, count stays 0 and no row changes.
        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    count = ((SQLiteDatabase) databaseLocal.get()).update("web_bookmark", values, selection, selectionArgs);
                    break;
                case 2000:
                    count = ((SQLiteDatabase) databaseLocal.get()).update("web_bookmark_image", values, selection, selectionArgs);
                    break;
            }
        }

        return count;
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Only the selection and its arguments limit the delete; as with update, an unmatched URI
        // leaves count at 0.
        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    count = ((SQLiteDatabase) databaseLocal.get()).delete("web_bookmark", selection, selectionArgs);
                    break;
                case 2000:
                    count = ((SQLiteDatabase) databaseLocal.get()).delete("web_bookmark_image", selection, selectionArgs);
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
            // -1 remains when the URI matches neither table and is also what SQLiteDatabase.insert
            // returns on failure; both give a null result.
            long rowId = -1L;
            switch (uriMatcher.match(uri)) {
                case 1000:
                    rowId = ((SQLiteDatabase) databaseLocal.get()).insert("web_bookmark", null, values);
                    break;
                case 2000:
                    rowId = ((SQLiteDatabase) databaseLocal.get()).insert("web_bookmark_image", null, values);
                    break;
            }

            // Row id 21 inserted through .../web_bookmark_image gives .../web_bookmark_image/21.
            return rowId < 0L ? null : ContentUris.withAppendedId(uri, rowId);
        }
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource databaseSource) {
        // The name comes from the calling thread's slot, so it is present only after onCreate or
        // ensureDatabase has run on that thread.
        SQLiteDatabase database = databaseSource.getDatabase((String) dbNameLocal.get());
        // When the lock was yielded the thread sleeps 4000 ms before its transaction restarts;
        // false is returned when there is no database or no yield.
        return database != null && database.yieldIfContendedSafely(4000L);
    }

    /**
     * Each call asks WebReaderDatabase.getHelper for the helper matching the given context.
     */
    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return WebReaderDatabase.getHelper(context);
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        // A new lookup through createOpenHelper on every call. ensureDatabase compares the
        // result with equals to decide whether to reopen.
        return createOpenHelper(getContext());
    }

    /**
     * Returns the per-thread slot that this class itself never reads or writes.
     */
    @Override
    protected ThreadLocal getTransactionHolder() {
        return valueLocal;
    }

    @Override
    protected void notifyChange() {
        // Observers are told about WebReaderContract.CONTENT_URI for changes to either table.
        getContext().getContentResolver().notifyChange(WebReaderContract.CONTENT_URI, null);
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
            // With user string "abc" the name is "abcwebreader.db". It is stored only for the
            // thread running onCreate; ensureDatabase sets the same name on other threads.
            dbNameLocal.set(UserManager.getUSER() + "webreader.db");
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
     * Returns null, not an empty cursor, when there is no helper or the URI names neither table;
     * groupBy and having are null, so rows are filtered only by the selection and ordered by
     * sortOrder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;

        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    cursor = ((SQLiteDatabase) databaseLocal.get()).query("web_bookmark", projection, selection, selectionArgs,
                            null, null, sortOrder);
                    break;
                case 2000:
                    cursor = ((SQLiteDatabase) databaseLocal.get()).query("web_bookmark_image", projection, selection, selectionArgs,
                            null, null, sortOrder);
                    break;
            }
        }

        return cursor;
    }
}
