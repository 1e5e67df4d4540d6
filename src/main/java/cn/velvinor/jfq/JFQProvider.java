/*
 * A content provider over a single SQLite table named jfq, reached through the collection URI it
 * registers. Each of query, update, delete and insert first calls ensureDatabase, which binds the
 * current thread to a writable database from the helper. It then runs the operation only when the
 * URI matches the collection code 1000. Writes arrive through the base class's InTransaction
 * hooks, and notifyChange reports them on DatabaseConnector.CONTENT_URI.
 */
package cn.velvinor.jfq;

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

public class JFQProvider extends IydAbstractProvider {

	/**
	 * Handed to the base class as its transaction holder through getTransactionHolder; this class
	 * does not read or set it itself.
	 */
	private final ThreadLocal<Context> contextThreadLocal = new ThreadLocal<Context>();
	/**
	 * Per-thread cache, filled together with helperThreadLocal and tableThreadLocal in
	 * ensureDatabase, so each thread holds its own handle.
	 */
	private final ThreadLocal<SQLiteDatabase> databaseThreadLocal = new ThreadLocal<SQLiteDatabase>();
	private final ThreadLocal<SQLiteOpenHelper> helperThreadLocal = new ThreadLocal<SQLiteOpenHelper>();
	/**
	 * Holds the key that yieldIfContended passes to DatabaseSource.getDatabase; on a thread that
	 * has not yet run ensureDatabase it is null.
	 */
	private final ThreadLocal<String> tableThreadLocal = new ThreadLocal<String>();
	/**
	 * Shared by all instances; the static block fills it once at class load with codes 1000 for
	 * jfq and 1001 for jfq/ followed by a number.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int workbook = 1000;
	private static final int workbook_id = 1001;

	static {
		uriMatcher.addURI("com.velvinor.reader.BeldeRix.JFQProvider", "jfq", workbook);
		uriMatcher.addURI("com.velvinor.reader.BeldeRix.JFQProvider", "jfq/#",workbook_id);
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		return true;
	}
	
	/**
	 * Returns false when no helper is available, and callers then skip their switch and return
	 * null or 0. If getInstance returns the same helper on every call, each thread binds only on
	 * its first use.
	 */
	private boolean ensureDatabase() {
		SQLiteOpenHelper orm_helper = getOpenHelper();
		if (orm_helper == null) {
			return false;
		}
		// (Re)bind the thread's database only when the helper changed
		if (!orm_helper.equals(helperThreadLocal.get())) {
			helperThreadLocal.set(orm_helper);
        	// getWritableDatabase may create or upgrade the database file, so the first call on a
        	// thread can be slow.
        	databaseThreadLocal.set(orm_helper.getWritableDatabase());
        	tableThreadLocal.set(DatabaseConnector.DB_NAME);
        	// Registers after the thread locals are set, so the base class sees the same helper
        	// and key that later calls use.
        	registerDatabase(orm_helper, tableThreadLocal.get());
        }
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
		Cursor local_cursor = null;
		if (ensureDatabase()) {
			switch (uriMatcher.match(uri)) {
			case workbook:
				// No grouping or having clause is applied; a URI that matches no code returns
				// null.
				local_cursor = databaseThreadLocal.get().query("jfq", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			default:
				break;
			}
		}
		return local_cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Reports no MIME type for any URI.
		return null;
	}

	@Override
	protected int updateInTransaction(Uri uri, ContentValues values, String where,String[] whereArgs) {
		int change_count = 0;
		if (ensureDatabase()) {
			switch (uriMatcher.match(uri)) {
			case workbook:
				change_count = databaseThreadLocal.get().update("jfq", values, where, whereArgs);
				break;
			default:
				break;
			}
		}
		return change_count;
	}

	@Override
	protected int deleteInTransaction(Uri uri, String where, String[] whereArgs) {
		int delete_count = 0;
		if (ensureDatabase()) {
			switch (uriMatcher.match(uri)) {
			case workbook:
				delete_count = databaseThreadLocal.get().delete("jfq", where,whereArgs);
				break;
			default:
				break;
			}
		}
		return delete_count;
	}

	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
		Uri new_row_uri = null;
		if (ensureDatabase()) {
			long new_row_id = -1;
			switch (uriMatcher.match(uri)) {
			case workbook:
				new_row_id = databaseThreadLocal.get().insert("jfq", null,values);
				break;
			default:
				break;
			}
			// SQLiteDatabase.insert gives -1 on error, and the value also stays -1 when the URI
			// did not match, so both cases return null.
			if (new_row_id < 0)
				return null;
			// For example, row id 7 inserted through the jfq URI yields that URI with /7 appended.
			new_row_uri = ContentUris.withAppendedId(uri, new_row_id);
		}
		return new_row_uri;
	}

	@Override
	protected void notifyChange() {
		// Observers of this provider's own URI are notified.
		getContext().getContentResolver().notifyChange(DatabaseConnector.CONTENT_URI, null);
	}
	
	@Override
	protected boolean yieldIfContended(DatabaseSource source) {
        boolean result = false;
        SQLiteDatabase local_database = source.getDatabase(tableThreadLocal.get());
        if (local_database != null) {
        	// The argument is the delay in milliseconds to sleep after yielding the lock to
        	// another thread.
        	result = local_database.yieldIfContendedSafely(4000);
        }
        return result;
    }
	
	@Override
	protected SQLiteOpenHelper createOpenHelper(Context paramContext) {
		return DatabaseConnector.getInstance(paramContext);
	}

	@Override
	public SQLiteOpenHelper getOpenHelper() {
		// Builds the helper from the current context on each call instead of caching it here.
		return createOpenHelper(getContext());
	}

	@Override
	protected ThreadLocal getTransactionHolder() {
		return contextThreadLocal;
	}

	/**
	 * The transaction callbacks are empty, so the base class's begin, commit and rollback steps
	 * add nothing for this provider.
	 */
	@Override
	public void onBegin() {
	}

	@Override
	public void onCommit() {
	}

	@Override
	public void onRollback() {
	}
}
