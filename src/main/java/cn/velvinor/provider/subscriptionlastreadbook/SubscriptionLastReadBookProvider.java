/*
 * Serves one bookcitybook table through a content provider, with query, insert, delete and update
 * each calling ensureOpen before the URI switch. ensureOpen keeps a per-thread helper, writable
 * database and database name, and reopens and re-registers the database whenever this thread gets
 * a helper not equal to the one it last stored. onCreate registers the same database on its own
 * thread and reports false if that throws. The name thread-local is also what yieldIfContended
 * passes to getDatabase, so that lookup depends on the calling thread having set it.
 */
package cn.velvinor.provider.subscriptionlastreadbook;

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
 * Provider for the bookcitybook table under com.belderix.subscriptionLastReadBook. Only code
 * 1000 is served. bookcitybook/# matches as 1001 and falls to default.
 */
public class SubscriptionLastReadBookProvider extends IydAbstractProvider {

    /**
     * Static and shared by all instances of this provider.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.belderix.subscriptionLastReadBook", "bookcitybook", 1000);
        uriMatcher.addURI("com.belderix.subscriptionLastReadBook", "bookcitybook/#", 1001);
    }

    /**
     * Returned to the base class by getTransactionHolder; nothing in this class reads or writes
     * it.
     */
    private final ThreadLocal threadHolder = new ThreadLocal();

    /**
     * This and the next two fields hold per-thread values; each is null on a thread until
     * ensureOpen sets it.
     */
    private final ThreadLocal databaseHolder = new ThreadLocal();

    private final ThreadLocal helperHolder = new ThreadLocal();

    private final ThreadLocal dbNameHolder = new ThreadLocal();

    // Opens and registers the database again whenever the helper for this thread changes.
    private void ensureOpen() {
        // The helper is dereferenced without a null check, so getOpenHelper must return one
        // here or a NullPointerException follows.
        SQLiteOpenHelper helper = getOpenHelper();
        // equals against null is false, so the first call on a thread always opens; later calls
        // skip the block while the helper stays equal.
        if (!helper.equals(helperHolder.get())) {
            helperHolder.set(helper);
            databaseHolder.set(helper.getWritableDatabase());
            dbNameHolder.set(SubscriptionLastReadBookDatabase.DATABASE_NAME);
            registerDatabase(helper, (String) dbNameHolder.get());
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
        // A failure while registering is logged and turned into false, which tells the system the
        // provider failed to load.
        try {
            dbNameHolder.set(SubscriptionLastReadBookDatabase.DATABASE_NAME);
            registerDatabase(getOpenHelper(), (String) dbNameHolder.get());
            return true;
        } catch (Exception e) {
            Log.e("DbTestProvider", "Cannot start provider", e);
            return false;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                // Any other code leaves the cursor null, and that null is returned.
                cursor = ((SQLiteDatabase) databaseHolder.get()).query("bookcitybook", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                break;
        }
        return cursor;
    }

    @Override
    public SQLiteOpenHelper getOpenHelper() {
        // Calls createOpenHelper on every call, so ensureOpen skips reopening only if
        // SubscriptionLastReadBookDatabase.getHelper returns an equal helper.
        return createOpenHelper(getContext());
    }

    @Override
    protected boolean yieldIfContended(DatabaseSource db) {
        // On a thread that has run neither onCreate nor ensureOpen, the name passed here is null.
        SQLiteDatabase sqLiteDatabase = db.getDatabase((String) dbNameHolder.get());
        if (sqLiteDatabase == null) {
            return false;
        }
        // Yields the lock only if another thread waits, then sleeps 4000 ms before the next
        // transaction; returns whether it yielded.
        return sqLiteDatabase.yieldIfContendedSafely(4000);
    }

    @Override
    protected SQLiteOpenHelper createOpenHelper(Context context) {
        return SubscriptionLastReadBookDatabase.getHelper(context);
    }

    @Override
    protected ThreadLocal getTransactionHolder() {
        return this.threadHolder;
    }

    @Override
    protected void notifyChange() {
        // Observers of one fixed URI are told of every change; the null observer means none is
        // skipped.
        getContext().getContentResolver().notifyChange(ProviderContract.CONTENT_URI,
                null);

    }

    @Override
    protected Uri insertInTransaction(Uri uri, ContentValues values) {
        ensureOpen();
        // -1 covers both an unmatched URI and an insert that SQLiteDatabase reports as failed, and
        // either returns null.
        long insertId = -1;
        switch (uriMatcher.match(uri)) {
            case 1000:
                insertId = ((SQLiteDatabase) databaseHolder.get()).insert("bookcitybook",
                        null, values);
                break;

            default:
                break;
        }

        if (insertId < 0) {
            return null;
        }

        // Row 5 inserted through bookcitybook comes back as bookcitybook/5.
        return ContentUris.withAppendedId(uri, insertId);
    }

    @Override
    protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        int deleteRows = 0;
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                // A null selection deletes every row; the removed-row count is returned, 0 when
                // the URI does not match.
                deleteRows = ((SQLiteDatabase) databaseHolder.get()).delete("bookcitybook",
                        selection, selectionArgs);
                break;

            default:
                break;
        }
        return deleteRows;
    }

    @Override
    protected int updateInTransaction(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateRows = 0;
        ensureOpen();
        switch (uriMatcher.match(uri)) {
            case 1000:
                // A null selection updates every row; 0 comes back for an unmatched URI.
                updateRows = ((SQLiteDatabase) databaseHolder.get()).update("bookcitybook",
                        values, selection, selectionArgs);
                break;

            default:
                break;
        }
        return updateRows;
    }
}
