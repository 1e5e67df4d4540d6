/*
 * Routes content URIs for one authority to five tables in the database registered as "knowledge"
 * and runs query, insert, update and delete against them. The URI matcher gives each bare table
 * path a code ending in 000, and those are the only codes any switch below sends to a table. Each
 * data method first calls openDatabase, so the calling thread's writable database sits in a
 * ThreadLocal before the switch reads it. onCreate registers the helper under "knowledge", and
 * yieldIfContended looks the database up by that same name.
 */
package cn.velvinor.provider.knowledge;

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
 * Content provider for the "com.belderix.knowledge" authority. Each path maps to the table of
 * the same name in the database registered as "knowledge", and writes go through the base class's
 * *InTransaction hooks.
 */
public class KnowledgeProvider extends IydAbstractProvider {
    /**
     * Static and filled once by the static block, so every instance shares it; each table gets a
     * code ending in 000 for its bare path and the next code for the path plus a numeric id.
     */
    private static UriMatcher uriMatcher;

    /**
     * Handed to the base class through getTransactionHolder; this class never reads or writes it itself.
     */
    private final ThreadLocal threadLocal = new ThreadLocal();

    /**
     * Holds the calling thread's SQLiteDatabase as a raw Object, so every use casts it; it stays
     * null on a thread until openDatabase runs there.
     */
    private final ThreadLocal database = new ThreadLocal();

    static {
        // NO_MATCH (-1) is what match returns for the authority root or any path no pattern fits,
        // and it falls to each switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeAttention", 1000);
        // The # segment only matches digits, so knowledgeAttention/12 yields 1001, which no switch
        // below lists, so it takes the default branch.
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeAttention/#", 1001);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeFavorite", 2000);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeFavorite/#", 2001);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeHot", 3000);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeHot/#", 3001);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeLatest", 4000);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeLatest/#", 4001);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeTag", 5000);
        uriMatcher.addURI("com.belderix.knowledge", "knowledgeTag/#", 5001);
    }

    // Opens the writable database once per thread.
    private void openDatabase() {
        // The null check means only the first call on each thread asks the helper for a database;
        // later calls on that thread reuse the stored one.
        if (database.get() == null) {
            database.set(getOpenHelper().getWritableDatabase());
        }
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection,
                          String[] selectionArgs) {
        // Must run before the switch, because every case reads the database from this thread's
        // slot.
        openDatabase();
        // Stays 0 for any unlisted code, so an unknown URI reports no rows changed instead of
        // throwing.
        int updateCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // selection and selectionArgs pass through unchanged; a null selection updates
                // every row of the table.
                updateCount = ((SQLiteDatabase) database.get()).update("knowledgeAttention", values, selection,
                        selectionArgs);
                break;
            case 2000:
                updateCount = ((SQLiteDatabase) database.get()).update("knowledgeFavorite", values, selection,
                        selectionArgs);
                break;
            case 3000:
                updateCount = ((SQLiteDatabase) database.get()).update("knowledgeHot", values, selection,
                        selectionArgs);
                break;
            case 4000:
                updateCount = ((SQLiteDatabase) database.get()).update("knowledgeLatest", values, selection,
                        selectionArgs);
                break;
            case 5000:
                updateCount = ((SQLiteDatabase) database.get()).update("knowledgeTag", values, selection,
                        selectionArgs);
                break;
            default:
                break;
        }
        return updateCount;
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        openDatabase();
        int deleteCount = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // With a null selection SQLiteDatabase.delete removes every row but returns 0;
                // passing "1" as the selection removes all rows and returns the real count.
                deleteCount = ((SQLiteDatabase) database.get()).delete("knowledgeAttention", selection,
                        selectionArgs);
                break;
            case 2000:
                deleteCount = ((SQLiteDatabase) database.get()).delete("knowledgeFavorite", selection,
                        selectionArgs);
                break;
            case 3000:
                deleteCount = ((SQLiteDatabase) database.get()).delete("knowledgeHot", selection,
                        selectionArgs);
                break;
            case 4000:
                deleteCount = ((SQLiteDatabase) database.get()).delete("knowledgeLatest", selection,
                        selectionArgs);
                break;
            case 5000:
                deleteCount = ((SQLiteDatabase) database.get()).delete("knowledgeTag", selection,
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
        // -1 is also what SQLiteDatabase.insert returns on failure, so an unknown URI and a failed
        // insert both end as a null result.
        long id = -1;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // With a null nullColumnHack, empty values make the insert fail, and insert
                // returns -1.
                id = ((SQLiteDatabase) database.get()).insert("knowledgeAttention", null, values);
                break;
            case 2000:
                id = ((SQLiteDatabase) database.get()).insert("knowledgeFavorite", null, values);
                break;
            case 3000:
                id = ((SQLiteDatabase) database.get()).insert("knowledgeHot", null, values);
                break;
            case 4000:
                id = ((SQLiteDatabase) database.get()).insert("knowledgeLatest", null, values);
                break;
            case 5000:
                id = ((SQLiteDatabase) database.get()).insert("knowledgeTag", null, values);
                break;
            default:
                break;
        }
        // Example: inserting into knowledgeTag with new row id 7 returns the request URI with /7
        // appended.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource openHelper) {
        // Uses the same name onCreate passes to registerDatabase; a null lookup makes this return
        // false without yielding.
        SQLiteDatabase database = openHelper.getDatabase("knowledge");
        // If other threads wait on the database, yieldIfContendedSafely ends the current
        // transaction, waits 4000 ms before starting a new one, and returns true.
        return database != null ? database
                .yieldIfContendedSafely(4000L)
                : false;
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return KnowledgeDbHelper.getInstance(context);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, id paths included.
        return null;
    }

    @Override
    protected ThreadLocal getTransactionHolder() {

        // Returns the same ThreadLocal object on every call, so the base class sees one holder per
        // provider instance with a separate value per thread.
        return threadLocal;
    }

    @Override
    protected void notifyChange() {
        // Passing null as the observer excludes no registered observer; the URI notified is the
        // contract's root, whichever table was written.
        getContext().getContentResolver().notifyChange(KnowledgeContract.CONTENT_URI,
                null);

    }

    /**
     * The transaction callbacks are left empty, so begin, commit and rollback add no work in this
     * provider.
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
            // Any exception from getting the helper or registering it is logged, and onCreate
            // returns false, which reports to the platform that the provider failed to load.
            registerDatabase(getOpenHelper(), "knowledge");
        } catch (Exception e) {
            Log.e(KnowledgeProvider.class.getSimpleName(),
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
        // Stays null for unmatched URIs, so callers get a null cursor rather than an exception.
        Cursor cursor = null;
        // query does not pass through the *InTransaction methods, so it opens the thread's
        // database itself.
        openDatabase();
        switch (uriMatcher.match(uri)) {
            case 1000:
                // groupBy and having are always null; a null sortOrder leaves row order to SQLite.
                cursor = ((SQLiteDatabase) database.get()).query("knowledgeAttention", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 2000:
                cursor = ((SQLiteDatabase) database.get()).query("knowledgeFavorite", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 3000:
                cursor = ((SQLiteDatabase) database.get()).query("knowledgeHot", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 4000:
                cursor = ((SQLiteDatabase) database.get()).query("knowledgeLatest", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case 5000:
                cursor = ((SQLiteDatabase) database.get()).query("knowledgeTag", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }
        return cursor;
    }
}
