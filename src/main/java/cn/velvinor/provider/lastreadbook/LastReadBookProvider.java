/*
 * Serves the bookcitybook and importbook tables of one database through query, insert, update and
 * delete. Each table has a bare-path code ending in 000, an id code ending in 001, and codes 002
 * to 018 for named subpaths, but only the 000 codes reach a table. Every data method calls
 * openDatabase first; it compares the helper from getOpenHelper with the one stored for the thread
 * and, when they differ, stores the new helper, its writable database and the database name, then
 * registers it. These values live in ThreadLocals, so each thread keeps its own set, and
 * yieldIfContended reads the name the calling thread stored.
 */
package cn.velvinor.provider.lastreadbook;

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

/**
 * Content provider for "com.belderix.lastReadBook". It serves the bookcitybook and importbook
 * tables of the database named by LastReadBookDbHelper.DATABASE_NAME.
 */
public class LastReadBookProvider extends IydAbstractProvider {

    /**
     * Codes split by table: 1000–1018 for bookcitybook and 2000–2018 for importbook, with matching
     * last digits across tables, e.g. bookcitybook/url is 1009 and importbook/url is 2009.
     */
    private static UriMatcher uriMatcher;

    /**
     * Passed to the base class by getTransactionHolder; nothing in this class reads or sets its
     * value.
     */
    private final ThreadLocal threadLocal = new ThreadLocal();

    /**
     * This thread's writable database; openDatabase sets it together with openHelper so the two
     * always belong together.
     */
    private final ThreadLocal database = new ThreadLocal();

    /**
     * The helper this thread's database came from; openDatabase compares the current helper
     * against it to decide whether to reopen.
     */
    private final ThreadLocal openHelper = new ThreadLocal();

    /**
     * This thread's database name, read by yieldIfContended; onCreate sets it on its own thread
     * and openDatabase sets it on any other.
     */
    private final ThreadLocal databaseName = new ThreadLocal();

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook", 1000);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/#", 1001);
        // Literal segments such as bookid do not match #, which needs digits, so
        // bookcitybook/bookid gives 1002 and bookcitybook/5 gives 1001; the switches below list
        // neither code.
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookid", 1002);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookname", 1003);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookauthor", 1004);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookstatus", 1005);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookcategory", 1006);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/bookcategoryid", 1007);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/starlevel", 1008);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/url", 1009);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/date", 1010);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/userid", 1011);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/pyname", 1012);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/isread", 1013);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/icon", 1014);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/storid", 1015);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/size", 1016);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/tag", 1017);
        uriMatcher.addURI("com.belderix.lastReadBook", "bookcitybook/comment", 1018);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook", 2000);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/#", 2001);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookid", 2002);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookname", 2003);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookauthor", 2004);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookstatus", 2005);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookcategory", 2006);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/bookcategoryid", 2007);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/starlevel", 2008);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/url", 2009);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/date", 2010);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/userid", 2011);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/pyname", 2012);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/isread", 2013);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/icon", 2014);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/storid", 2015);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/size", 2016);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/tag", 2017);
        uriMatcher.addURI("com.belderix.lastReadBook", "importbook/comment", 2018);
    }

    // Reopens and re-registers the database whenever the current helper differs from this thread's one.
    private void openDatabase() {
        // getOpenHelper here goes through createOpenHelper on every call, so the helper is looked
        // up again on each operation.
        SQLiteOpenHelper helper = getOpenHelper();
        // equals against null is false, so the first call on a thread always opens; later calls
        // reopen only when the helper returned is no longer equal to the stored one.
        if (!helper.equals(openHelper.get())) {
            openHelper.set(helper);
            database.set(helper.getWritableDatabase());
            // Setting the name before registering keeps yieldIfContended on this thread pointed at
            // the name the database was just registered under.
            databaseName.set(LastReadBookDbHelper.DATABASE_NAME);
            registerDatabase(helper, (String) databaseName.get());
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection,
                          String[] selectionArgs) {
        // Opens or reuses the thread's database before the switch reads it.
        openDatabase();
        // Stays 0 for unmatched codes, the id and column subpaths included.
        int updateCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // A null selection updates every row of bookcitybook.
                updateCount = ((SQLiteDatabase) database.get()).update("bookcitybook", values, selection,
                        selectionArgs);
                break;
            case 2000:
                updateCount = ((SQLiteDatabase) database.get()).update("importbook", values, selection,
                        selectionArgs);
                break;
            default:
                break;
        }
        return updateCount;
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection,
                          String[] selectionArgs) {
        openDatabase();
        int deleteCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // A null selection clears the table but makes delete return 0; a selection of "1"
                // clears it and returns the count.
                deleteCount = ((SQLiteDatabase) database.get()).delete("bookcitybook", selection,
                        selectionArgs);
                break;
            case 2000:
                deleteCount = ((SQLiteDatabase) database.get()).delete("importbook", selection,
                        selectionArgs);
                break;
            default:
                break;
        }
        return deleteCount;
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        openDatabase();
        // -1 covers both an unmatched URI and a failed SQLiteDatabase.insert, and both become a
        // null result.
        long id = -1;
        switch (uriMatcher.match(uri)) {
            case 1000:
                id = ((SQLiteDatabase) database.get()).insert("bookcitybook", null, values);
                break;
            case 2000:
                id = ((SQLiteDatabase) database.get()).insert("importbook", null, values);
                break;
            default:
                break;
        }
        // Example: a new importbook row with id 42 returns the request URI with /42 appended.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource openHelper) {
        // Reads the calling thread's name, which exists only once onCreate or openDatabase has run
        // on that thread.
        SQLiteDatabase database = openHelper.getDatabase((String) databaseName
                .get());
        // Returns false without yielding when no database is found; otherwise
        // yieldIfContendedSafely lets waiting threads in and pauses 4000 ms before resuming if it
        // yielded.
        return database != null ? database
                .yieldIfContendedSafely(4000L)
                : false;
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return LastReadBookDbHelper.getInstance(context);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        // Routes every call through createOpenHelper with the current context, which is what lets
        // openDatabase notice a different helper.
        return createOpenHelper(getContext());
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        // Always the same ThreadLocal object for this provider instance.
        return threadLocal;
    }

    @Override
    protected void notifyChange() {
        // A null observer excludes no registered observer; the contract's root URI is notified for
        // writes to either table.
        getContext().getContentResolver().notifyChange(LastReadBookContract.CONTENT_URI,
                null);

    }

    /**
     * The transaction callbacks are left empty, so begin, commit and rollback add no work here.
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
        boolean success = true;

        try {
            // Sets the name only in the ThreadLocal of the thread running onCreate; other threads
            // get it when openDatabase first runs on them.
            databaseName.set(LastReadBookDbHelper.DATABASE_NAME);
            registerDatabase(getOpenHelper(), (String) databaseName
                    .get());
        } catch (Exception e) {
            // Logs under a fixed tag, and the false return reports to the platform that the
            // provider did not load.
            Log.e("DbTestProvider",
                    "Cannot start provider", e);
            success = false;
        }

        return success;
    }

    @Override
    public void onRollback() {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null for unmatched URIs, including the column subpaths.
        Cursor cursor = null;
        openDatabase();
        switch (uriMatcher.match(uri)) {
            case 1000:
                // groupBy and having are always null; a null sortOrder leaves row order to SQLite.
                cursor = ((SQLiteDatabase) database.get()).query("bookcitybook", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 2000:
                cursor = ((SQLiteDatabase) database.get()).query("importbook", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }
        return cursor;
    }
}
