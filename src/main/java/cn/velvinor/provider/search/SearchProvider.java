/*
 * Serves three search tables through one content provider, choosing the table by the matched URI
 * code in each of query, insert, delete and update. Each of these first calls ensureOpen, which
 * stores a writable database in a per-thread slot, so a thread opens its handle once and then
 * reuses it. Registration with the base class happens in onCreate under the fixed name search.db,
 * and yieldIfContended looks the database up by that same name. An unhandled URI leaves query with
 * a null cursor, insert with a null URI and delete or update with 0.
 */
package cn.velvinor.provider.search;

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

/**
 * Provider for three search tables under com.belderix.search. Codes 1000, 2000 and 3000 each map
 * to the table of the same name. The /# forms (1001, 2001, 3001) are matched but never handled, so
 * they fall to default.
 */
public class SearchProvider extends IydAbstractProvider {

    /**
     * Static, so the six patterns are added once per class load and shared by all instances; match
     * returns UriMatcher.NO_MATCH, which is -1, for any other URI.
     */
    private static UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.belderix.search",
                "searchContent_hot", 1000);
        uriMatcher.addURI("com.belderix.search",
                "searchContent_hot/#", 1001);
        uriMatcher.addURI("com.belderix.search",
                "searchContent_recomm", 2000);
        uriMatcher.addURI("com.belderix.search",
                "searchContent_recomm/#", 2001);
        uriMatcher.addURI("com.belderix.search",
                "searchContent_search", 3000);
        uriMatcher.addURI("com.belderix.search",
                "searchContent_search/#", 3001);
    }

    /**
     * Returned to the base class by getTransactionHolder; this class never reads or writes it.
     */
    private final ThreadLocal threadHolder = new ThreadLocal();

    /**
     * Per-thread writable database, null on a thread until its first ensureOpen.
     */
    private final ThreadLocal databaseHolder = new ThreadLocal();

    // Opens the writable database once per thread.
    private void ensureOpen() {
        // The null check makes the open run once per thread; the helper is used without a check,
        // so getOpenHelper must return one here.
        if (databaseHolder.get() == null) {
            SQLiteOpenHelper helper = getOpenHelper();
            databaseHolder.set(helper.getWritableDatabase());
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onCommit() {

    }

    @Override
    public void onRollback() {

    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        // Any exception while registering is logged and turned into false, which tells the system
        // the provider failed to load.
        try {
            // search.db is the same key yieldIfContended passes to getDatabase, so the two strings
            // must stay equal.
            registerDatabase(getOpenHelper(), "search.db");
            return true;
        } catch (Exception e) {
            Log.e(SearchProvider.class.getSimpleName(), "Cannot start provider", e);
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // The thread's database is opened before the switch, even for a URI that will not match.
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                cursor = ((SQLiteDatabase) databaseHolder.get()).query(
                        "searchContent_hot", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;

            case 2000:
                cursor = ((SQLiteDatabase) databaseHolder.get()).query(
                        "searchContent_recomm", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            case 3000:
                cursor = ((SQLiteDatabase) databaseHolder.get()).query(
                        "searchContent_search", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            // The cursor stays null here and is handed back to the caller as is.
            default:
                break;
        }
        return cursor;
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource db) {
        SQLiteDatabase sqLiteDatabase = db.getDatabase("search.db");
        if (sqLiteDatabase == null) {
            return false;
        }
        // Yields the lock only when another thread waits for it, then sleeps 4000 ms before the
        // next transaction; true means a yield happened.
        return sqLiteDatabase.yieldIfContendedSafely(4000);
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        // onCreate and ensureOpen reach the helper through getOpenHelper rather than calling this
        // method directly.
        return SearchDatabase.getHelper(context);
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        return this.threadHolder;
    }

    @Override
    protected void notifyChange() {
        // One fixed URI is notified for changes to any of the three tables; the null observer
        // means none is skipped.
        getContext().getContentResolver().notifyChange(ProviderContract.CONTENT_URI,
                null);

    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        ensureOpen();
        // -1 doubles as the result for an unmatched URI and for a failed insert, and both give
        // null below.
        long insertId = -1;
        switch (uriMatcher.match(uri)) {
            case 1000:
                insertId = ((SQLiteDatabase) databaseHolder.get()).insert(
                        "searchContent_hot", null, values);
                break;

            case 2000:
                insertId = ((SQLiteDatabase) databaseHolder.get()).insert(
                        "searchContent_recomm", null, values);
                break;

            case 3000:
                insertId = ((SQLiteDatabase) databaseHolder.get()).insert(
                        "searchContent_search", null, values);
                break;

            default:
                break;
        }

        if (insertId < 0) {
            return null;
        }

        // Row 12 inserted through searchContent_hot comes back as searchContent_hot/12, an id form
        // that matches code 1001.
        return ContentUris.withAppendedId(uri, insertId);
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 for unmatched URIs; a null selection on a matched table deletes all its rows.
        int deleteRows = 0;
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                deleteRows = ((SQLiteDatabase) databaseHolder.get()).delete(
                        "searchContent_hot", selection, selectionArgs);
                break;

            case 2000:
                deleteRows = ((SQLiteDatabase) databaseHolder.get()).delete(
                        "searchContent_recomm", selection,
                        selectionArgs);
                break;

            case 3000:
                deleteRows = ((SQLiteDatabase) databaseHolder.get()).delete(
                        "searchContent_search", selection,
                        selectionArgs);
                break;

            default:
                break;
        }
        return deleteRows;
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Stays 0 for unmatched URIs; a null selection on a matched table updates all its rows.
        int updateRows = 0;
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                updateRows = ((SQLiteDatabase) databaseHolder.get()).update(
                        "searchContent_hot", values, selection,
                        selectionArgs);
                break;

            case 2000:
                updateRows = ((SQLiteDatabase) databaseHolder.get()).update(
                        "searchContent_recomm", values, selection,
                        selectionArgs);
                break;

            case 3000:
                updateRows = ((SQLiteDatabase) databaseHolder.get()).update(
                        "searchContent_search", values, selection,
                        selectionArgs);
                break;

            default:
                break;
        }
        return updateRows;
    }
}
