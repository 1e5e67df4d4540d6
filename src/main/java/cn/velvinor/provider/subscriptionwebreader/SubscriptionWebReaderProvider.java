/*
 * Serves a single SQLite table, web_bookmark, through a content provider for the authority
 * com.belderix.subscriptionWebreader. query and the update, delete and insert hooks each call
 * ensureDatabase first. ensureDatabase stores a writable database, its helper and a per-user
 * database name in ThreadLocal slots, so each thread keeps its own handle. onCreate registers the
 * database under the same name. yieldIfContended finds the database again by that cached name, and
 * notifyChange announces the contract's URI.
 */
package cn.velvinor.provider.subscriptionwebreader;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import cn.velvinor.provider.IydAbstractProvider;
import cn.velvinor.provider.DatabaseSource;
import cn.velvinor.user.UserManager;

public class SubscriptionWebReaderProvider extends IydAbstractProvider {
    /**
     * Static, so every instance shares the two patterns; a URI matching neither gives NO_MATCH,
     * which no switch below handles.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Each slot holds a separate value per thread; ensureDatabase fills databaseLocal, helperLocal
     * and dbNameLocal together, and only valueLocal is handed out through getTransactionHolder.
     */
    private final ThreadLocal valueLocal = new ThreadLocal();
    private final ThreadLocal databaseLocal = new ThreadLocal();
    private final ThreadLocal helperLocal = new ThreadLocal();
    private final ThreadLocal dbNameLocal = new ThreadLocal();

    static {
        uriMatcher.addURI("com.belderix.subscriptionWebreader", "web_bookmark", 1000);
        uriMatcher.addURI("com.belderix.subscriptionWebreader", "web_bookmark/#", 1001);
    }

    private boolean ensureDatabase() {
        SQLiteOpenHelper helper = getOpenHelper();
        if (helper == null) {
            return false;
        } else {
            // On a thread's first call helperLocal holds null, so the test fails and the database
            // is opened; later calls reuse the cached handle while getOpenHelper returns an equal
            // helper.
            if (!helper.equals(helperLocal.get())) {
                helperLocal.set(helper);
                databaseLocal.set(helper.getWritableDatabase());
                dbNameLocal.set(UserManager.getUSER() + "subscriptionWebreader.db");
                registerDatabase(helper, (String) dbNameLocal.get());
            }
            return true;
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        // With no helper or a non-table URI, count stays 0.
        if (ensureDatabase()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    count = ((SQLiteDatabase) databaseLocal.get()).update("web_bookmark", values, selection, selectionArgs);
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
                    count = ((SQLiteDatabase) databaseLocal.get()).delete("web_bookmark", selection, selectionArgs);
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
            // -1 is kept for an unmatched URI and is also what SQLiteDatabase.insert returns on
            // failure, and both cases give null.
            long rowId = -1L;
            switch (uriMatcher.match(uri)) {
                case 1000:
                    rowId = ((SQLiteDatabase) databaseLocal.get()).insert("web_bookmark", null, values);
                    break;
            }

            // Row id 12 on .../web_bookmark gives .../web_bookmark/12.
            return rowId < 0L ? null : ContentUris.withAppendedId(uri, rowId);
        }
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource databaseSource) {
        // The name comes from the calling thread's slot, so it is set only after onCreate or
        // ensureDatabase has run on this thread.
        SQLiteDatabase database = databaseSource.getDatabase((String) dbNameLocal.get());
        // After a yield the thread sleeps 4000 ms before its transaction restarts; false means
        // there was no database or no yield.
        return database != null && database.yieldIfContendedSafely(4000L);
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return SubscriptionDatabase.getHelper(context);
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
        return createOpenHelper(getContext());
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        return valueLocal;
    }

    @Override
    protected void notifyChange() {
        getContext().getContentResolver().notifyChange(SubscriptionWebReaderContract.CONTENT_URI, null);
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
            // The name is the user string plus a suffix, so "abc" gives
            // "abcsubscriptionWebreader.db". It is set only for the thread running onCreate, and
            // ensureDatabase sets the same name on other threads.
            dbNameLocal.set(UserManager.getUSER() + "subscriptionWebreader.db");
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
     * Returns null, not an empty cursor, when there is no helper or the URI is not the table URI;
     * groupBy and having are null.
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
            }
        }

        return cursor;
    }
}
