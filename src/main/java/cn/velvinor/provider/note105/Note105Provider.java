/*
 * Serves one bookmark table through a content provider, where query, insert, delete and update
 * each check the URI and only the bare table path (code 1000) reaches the table. Each of the four
 * first calls ensureOpen, which keeps a per-thread helper, writable database and database name. It
 * registers the database with the base class whenever the helper differs from the one that thread
 * last stored. The name thread-local is also the key yieldIfContended uses, so the lookup depends
 * on the calling thread having set it.
 */
package cn.velvinor.provider.note105;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import cn.velvinor.provider.DatabaseSource;
import cn.velvinor.provider.IydAbstractProvider;

/**
 * Content provider for the bookmark table under com.belderix.note105. IydAbstractProvider drives
 * transactions and notification, and this class only maps URIs to table calls.
 */
public class Note105Provider extends IydAbstractProvider {

    /**
     * Static and shared by all instances; 1001 names a single row id but has no case in any switch
     * below, so it behaves like an unmatched URI.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.belderix.note105", "bookmark", 1000);
        uriMatcher.addURI("com.belderix.note105", "bookmark/#", 1001);
    }

    /**
     * Handed to the base class through getTransactionHolder; nothing in this class reads or writes
     * it.
     */
    private final ThreadLocal threadHolder = new ThreadLocal();

    /**
     * This and the two fields after it hold one value per thread, so each calling thread keeps its
     * own database handle; all three are null until that thread runs ensureOpen.
     */
    private final ThreadLocal databaseHolder = new ThreadLocal();

    private final ThreadLocal helperHolder = new ThreadLocal();

    private final ThreadLocal dbNameHolder = new ThreadLocal();

    // Opens and registers the database again whenever the helper for this thread changes.
    private boolean ensureOpen() {
        SQLiteOpenHelper helper = getOpenHelper();
        if (helper == null) {
            return false;
        }
        // equals against null is false, so the first call on each thread always opens; later calls
        // reopen only when getOpenHelper returns a helper that is not equal to the stored one.
        if (!helper.equals(helperHolder.get())) {
            helperHolder.set(helper);
            databaseHolder.set(helper.getWritableDatabase());
            dbNameHolder.set(Note105Database.DATABASE_NAME);
            registerDatabase(helper, (String) dbNameHolder.get());
        }
        return true;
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
        dbNameHolder.set(Note105Database.DATABASE_NAME);
        // Registers the helper at startup, on the thread that runs onCreate, before any thread has
        // called ensureOpen.
        registerDatabase(getOpenHelper(), (String) dbNameHolder.get());
        return true;
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        // Calls createOpenHelper on every call, so whether ensureOpen skips reopening depends on
        // Note105Database.getHelper returning an equal helper each time.
        return createOpenHelper(getContext());
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource db) {
        // The name is thread-local and is set by onCreate and ensureOpen, so it is null on a
        // thread that has run neither yet.
        SQLiteDatabase sqLiteDatabase = db.getDatabase((String) this.dbNameHolder.get());
        if (sqLiteDatabase == null) {
            return false;
        }
        // Gives a waiting thread the database lock if one is queued and, when it did yield, sleeps
        // 4000 ms before the new transaction starts; returns true only if it yielded.
        return sqLiteDatabase.yieldIfContendedSafely(4000);
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return Note105Database.getHelper(context);
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        return this.threadHolder;
    }

    @Override
    protected void notifyChange() {
        // Observers of ProviderContract.CONTENT_URI are told of every change whatever URI was
        // written; the null observer means none is skipped.
        getContext().getContentResolver().notifyChange(ProviderContract.CONTENT_URI,
                null);

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // With no helper or a URI other than code 1000, the cursor stays null.
        if (ensureOpen()) {
            switch (uriMatcher.match(uri)) {
                case 1000:
                    cursor = ((SQLiteDatabase) databaseHolder.get()).query("bookmark",
                            projection, selection, selectionArgs, null, null, sortOrder);
                    break;
            }
        }
        return cursor;
    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        if (!ensureOpen()) {
            return null;
        }
        // Starting at -1 lets an unmatched URI end in the same null result as a failed insert,
        // which SQLiteDatabase.insert reports as -1.
        long insertId = -1;
        switch (uriMatcher.match(uri)) {
            case 1000:
                insertId = ((SQLiteDatabase) databaseHolder.get()).insert("bookmark", null,
                        values);
                break;

            default:
                break;
        }

        if (insertId < 0) {
            return null;
        }

        // The new row id is appended to the request URI, so row 7 on the bookmark URI gives
        // bookmark/7.
        return ContentUris.withAppendedId(uri, insertId);
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        int deleteRows = 0;
        if (ensureOpen()) {
            switch (uriMatcher.match(uri)) {
                // A null selection deletes every row in the table; the result is the number of
                // rows removed, 0 when nothing matched.
                case 1000:
                    deleteRows = ((SQLiteDatabase) databaseHolder.get()).delete("bookmark",
                            selection, selectionArgs);
                    break;
            }
        }
        return deleteRows;
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateRows = 0;
        if (ensureOpen()) {
            switch (uriMatcher.match(uri)) {
                // As with delete, a null selection updates every row, and 0 comes back for an
                // unmatched URI.
                case 1000:
                    updateRows = ((SQLiteDatabase) databaseHolder.get()).update("bookmark",
                            values, selection, selectionArgs);
                    break;
            }
        }
        return updateRows;
    }
}
