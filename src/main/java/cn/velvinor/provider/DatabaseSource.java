package cn.velvinor.provider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One write transaction of an {@link IydAbstractProvider} on the calling thread: the databases
 * registered with the provider, each with a transaction begun on it, by the name they were
 * registered under. The provider keeps it in its transaction holder until the write ends.
 */
public class DatabaseSource {
    private final Map<String, SQLiteDatabase> databasesByName = new LinkedHashMap<String, SQLiteDatabase>();
    /** Each database once, in the order its transaction began. */
    private final List<SQLiteDatabase> databases = new ArrayList<SQLiteDatabase>();
    private final boolean batch;
    private boolean dirty;
    private boolean successful;

    DatabaseSource(boolean batch) {
        this.batch = batch;
    }

    /** The database registered under name in this transaction, null when there is none. */
    public SQLiteDatabase getDatabase(String name) {
        return databasesByName.get(name);
    }

    /**
     * Begins a transaction on db (once per database, however many names it has) with the
     * provider as listener, and keeps it under name.
     */
    void begin(String name, SQLiteDatabase db, SQLiteTransactionListener listener) {
        if (!databases.contains(db)) {
            db.beginTransactionWithListener(listener);
            databases.add(db);
        }
        databasesByName.put(name, db);
    }

    boolean isBatch() {
        return batch;
    }

    void markDirty() {
        dirty = true;
    }

    boolean isDirty() {
        return dirty;
    }

    /** Marks the work done; a plain write inside a batch leaves that to the batch. */
    void markSuccessful(boolean callerIsBatch) {
        if (!batch || callerIsBatch) {
            successful = true;
        }
    }

    boolean isSuccessful() {
        return successful;
    }

    /** Commits (when marked successful) or rolls back every transaction, the last begun first. */
    void finish() {
        for (int i = databases.size() - 1; i >= 0; i--) {
            SQLiteDatabase db = databases.get(i);
            if (successful) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }
    }
}
