package cn.velvinor.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's content providers. Each write (insert, update, delete, bulkInsert, applyBatch)
 * runs in one transaction on every database registered with {@link #registerDatabase}; the
 * subclass does the work in the *InTransaction hooks. The transaction commits when the hook
 * returns and rolls back when it throws; after a commit that changed rows, {@link #notifyChange}
 * runs. Long batches yield the database to other threads through {@link #yieldIfContended}.
 */
public abstract class IydAbstractProvider extends ContentProvider implements SQLiteTransactionListener {
    /** applyBatch takes at most this many operations between two yield points. */
    static final int MAX_OPERATIONS_PER_YIELD_POINT = 500;
    /** bulkInsert offers to yield after this many rows. */
    static final int BULK_INSERTS_PER_YIELD_POINT = 50;

    private final Map<String, SQLiteOpenHelper> databases = new LinkedHashMap<String, SQLiteOpenHelper>();
    private SQLiteOpenHelper openHelper;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The helper of this provider, made by {@link #createOpenHelper} on first use. */
    public SQLiteOpenHelper getOpenHelper() {
        synchronized (databases) {
            if (openHelper == null) {
                openHelper = createOpenHelper(getContext());
            }
            return openHelper;
        }
    }

    protected abstract SQLiteOpenHelper createOpenHelper(Context context);

    /** Per-thread slot in which the provider keeps the open {@link DatabaseSource}. */
    protected abstract ThreadLocal getTransactionHolder();

    /** Lets other threads at the database of a long batch; true when it did yield. */
    protected abstract boolean yieldIfContended(DatabaseSource source);

    /** Tells observers that the provider's data changed. */
    protected abstract void notifyChange();

    protected abstract Uri insertInTransaction(Uri uri, ContentValues values);

    protected abstract int updateInTransaction(Uri uri, ContentValues values, String selection,
            String[] selectionArgs);

    protected abstract int deleteInTransaction(Uri uri, String selection, String[] selectionArgs);

    /**
     * Writes take part in a transaction on helper's database, found under name by
     * {@link DatabaseSource#getDatabase}. A registration made while a write runs on this thread
     * joins that write's transaction.
     */
    protected void registerDatabase(SQLiteOpenHelper helper, String name) {
        synchronized (databases) {
            databases.put(name, helper);
        }
        DatabaseSource source = (DatabaseSource) getTransactionHolder().get();
        if (source != null) {
            source.begin(name, helper.getWritableDatabase(), this);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseSource source = startTransaction(false);
        try {
            Uri result = insertInTransaction(uri, values);
            if (result != null) {
                source.markDirty();
            }
            source.markSuccessful(false);
            return result;
        } finally {
            endTransaction(false);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseSource source = startTransaction(false);
        try {
            int count = updateInTransaction(uri, values, selection, selectionArgs);
            if (count > 0) {
                source.markDirty();
            }
            source.markSuccessful(false);
            return count;
        } finally {
            endTransaction(false);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseSource source = startTransaction(false);
        try {
            int count = deleteInTransaction(uri, selection, selectionArgs);
            if (count > 0) {
                source.markDirty();
            }
            source.markSuccessful(false);
            return count;
        } finally {
            endTransaction(false);
        }
    }

    /** All rows in one transaction: one failing row rolls back the rest. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DatabaseSource source = startTransaction(true);
        int inserted = 0;
        try {
            for (int i = 0; i < values.length; i++) {
                if (insertInTransaction(uri, values[i]) != null) {
                    source.markDirty();
                    inserted++;
                }
                if ((i + 1) % BULK_INSERTS_PER_YIELD_POINT == 0) {
                    yieldIfContended(source);
                }
            }
            source.markSuccessful(true);
        } finally {
            endTransaction(true);
        }
        return inserted;
    }

    /**
     * All operations in one transaction; before an operation that allows it the database may be
     * yielded, and at most {@link #MAX_OPERATIONS_PER_YIELD_POINT} operations may run between two
     * such points.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        DatabaseSource source = startTransaction(true);
        int sinceYield = 0;
        try {
            ContentProviderResult[] results = new ContentProviderResult[operations.size()];
            for (int i = 0; i < operations.size(); i++) {
                if (++sinceYield > MAX_OPERATIONS_PER_YIELD_POINT) {
                    throw new OperationApplicationException("Too many operations between yield points",
                            i);
                }
                ContentProviderOperation operation = operations.get(i);
                if (i > 0 && operation.isYieldAllowed()) {
                    sinceYield = 0;
                    yieldIfContended(source);
                }
                results[i] = operation.apply(this, results, i);
            }
            source.markSuccessful(true);
            return results;
        } finally {
            endTransaction(true);
        }
    }

    /** This thread's transaction; a new one, begun on every registered database, if none is open. */
    private DatabaseSource startTransaction(boolean batch) {
        ThreadLocal holder = getTransactionHolder();
        DatabaseSource source = (DatabaseSource) holder.get();
        if (source == null) {
            source = new DatabaseSource(batch);
            holder.set(source);
            try {
                Map<String, SQLiteOpenHelper> registered;
                synchronized (databases) {
                    registered = new LinkedHashMap<String, SQLiteOpenHelper>(databases);
                }
                for (Map.Entry<String, SQLiteOpenHelper> e : registered.entrySet()) {
                    SQLiteDatabase db = e.getValue().getWritableDatabase();
                    source.begin(e.getKey(), db, this);
                }
            } catch (RuntimeException e) {
                holder.set(null);
                source.finish();
                throw e;
            }
        }
        return source;
    }

    /** Ends this thread's transaction unless a batch owns it; notifies after a commit that changed rows. */
    @SuppressWarnings("unchecked")
    private void endTransaction(boolean callerIsBatch) {
        ThreadLocal holder = getTransactionHolder();
        DatabaseSource source = (DatabaseSource) holder.get();
        if (source == null || (source.isBatch() && !callerIsBatch)) {
            return;
        }
        holder.set(null);
        source.finish();
        if (source.isSuccessful() && source.isDirty()) {
            notifyChange();
        }
    }
}
