/*
 * Serves one SQLite table, mybooks, through a content provider built on IydAbstractProvider, with
 * insert, update and delete supplied as its *InTransaction hooks. onCreate registers the helper
 * from createOpenHelper under the literal name bookupdate, and yieldIfContended looks it up by
 * that same literal, so the two strings must stay equal. Each thread caches its writable database
 * through ensureWritableDb before any table access.
 */
package cn.velvinor.provider.bookupdate;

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
 * Content provider over the mybooks table of the bookupdate database, served under
 * com.belderix.bookupdate.
 */
public class BookUpdateProvider extends IydAbstractProvider {

	private final static String mybooksTable = "mybooks";

	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private final ThreadLocal transactionHolder = new ThreadLocal();

	private final ThreadLocal writableDbHolder = new ThreadLocal();

	/**
	 * Takes the database from the inherited getOpenHelper on a thread's first access and reuses it
	 * on that thread afterwards.
	 */
	private void ensureWritableDb() {
		if (writableDbHolder.get() == null) {
			writableDbHolder.set(getOpenHelper().getWritableDatabase());
		}
	}

	@Override
	protected boolean yieldIfContended(DatabaseSource databaseSource) {
		// When nothing is registered under bookupdate, db is null and no yield happens. Otherwise
		// the transaction yields only if another thread waits for the lock, then sleeps 4000 ms
		// before resuming.
		SQLiteDatabase db = databaseSource.getDatabase("bookupdate");
		if (db != null && db.yieldIfContendedSafely(4000L)) {
			return true;
		}
		return false;
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {
		return BookUpdateDatabase.getHelper(context);
	}

	@Override
	protected ThreadLocal getTransactionHolder() {
		return transactionHolder;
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
	protected void notifyChange() {
		getContext().getContentResolver().notifyChange(ProviderContract.CONTENT_URI, null);
	}

	@Override
	public boolean onCreate() {
		super.onCreate();
		try {
			// Any exception from getting or registering the helper is logged and turned into
			// false, the platform's signal that the provider did not start.
			registerDatabase(getOpenHelper(), "bookupdate");
			return true;
		} catch (Exception e) {
			Log.e(BookUpdateProvider.class.getSimpleName(), "Cannot start provider", e);
			return false;
		}
	}

	/** 用select()方法查询数据库 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		ensureWritableDb();
		Cursor c = null;
		// mybooks/# is registered as 1001 but not handled, so item URIs, like unknown ones, return
		// null.
		switch (uriMatcher.match(uri)) {
		case 1000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(mybooksTable, projection, selection, // selection子句
					selectionArgs, // 对应于selection中的?数组
					null, // SQL GROUP BY 子句
					null, // SQL HAVING子句
					sortOrder); // sort order 等于 null使用默认
			break;
		default:
		}
		return c;
	}

	@Override
	protected int updateInTransaction(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		ensureWritableDb();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(mybooksTable, values, selection,
					selectionArgs);
			break;
		default:
		}
		// The base class notifies ProviderContract.CONTENT_URI once the change is committed.
		return count;
	}

	@Override
	protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
		ensureWritableDb();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1000:
			// A null selection deletes every row of mybooks. Unmatched URIs delete nothing and
			// return 0.
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(mybooksTable, selection, selectionArgs);
			break;
		default:
		}
		return count;
	}

	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
		ensureWritableDb();
		long _id = -1;
		switch (uriMatcher.match(uri)) {
		case 1000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(mybooksTable, null, values);
			break;
		default:
			break;
		}
		// insert returns -1 on failure, matching the start value, so both a failed insert and an
		// unmatched URI give null. Otherwise the id is appended: id 12 gives .../mybooks/12.
		if (_id < 0) {
			return null;
		}
		return ContentUris.withAppendedId(uri, _id);
	}

	static {
		// Built from mybooksTable, so the path always equals the table name. The # in code 1001
		// accepts digits only.
		uriMatcher.addURI("com.belderix.bookupdate", mybooksTable, 1000);
		uriMatcher.addURI("com.belderix.bookupdate", mybooksTable + "/#", 1001);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
