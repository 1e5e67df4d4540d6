/*
 * Serves five SQLite tables of one database through a content provider built on
 * IydAbstractProvider, with insert, update and delete supplied as its *InTransaction hooks and
 * query answered directly. One open helper is built lazily by getDbHelper and shared by onCreate
 * and createOpenHelper. Each thread keeps its own writable database handle in writableDbHolder,
 * fetched on its first query or write. A static UriMatcher maps URIs to codes, but every method
 * switches only on the bare table codes 1000 to 5000 to pick a table. Update and delete always
 * notify the single contract URI, while insert notifies only when a row was added.
 */
package cn.velvinor.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * Content provider over the subscriptionBookcity database, serving five tables (mybooks,
 * chapterlist, mylist, recommendList, tagList) through URIs under
 * com.belderix.subscriptionbookcity.
 */
public class SubscriptionBookCityProvider extends IydAbstractProvider {

	/**
	 * Created once by getDbHelper and reused after that. Every query and write opens its database
	 * from this field, so onCreate must have set it through initDatabase first.
	 */
	private SubscriptionBookCityDatabase dbHelper;

	/**
	 * The same name is passed to registerDatabase and looked up in yieldIfContended, so the two must
	 * stay equal or yielding finds no database.
	 */
	private static String bookCityDbName = "subscriptionBookcity";

	private static String mybooksTable = "mybooks";

	private static String chapterlistTable = "chapterlist";

	private static String mylistTable = "mylist";

	private static String recommendListTable = "recommendList";

	private static String tagListTable = "tagList";

	/**
	 * Shared by all instances and filled once in the static block. A URI with no registered
	 * pattern matches NO_MATCH (-1), which every switch sends to its default branch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Handed to the base class through getTransactionHolder; this class never reads or writes it
	 * itself.
	 */
	private final ThreadLocal transactionHolder = new ThreadLocal();

	/**
	 * Per-thread cache of the writable database: the first query or write on a thread stores
	 * dbHelper.getWritableDatabase() here, and later calls on that thread reuse it.
	 */
	private final ThreadLocal writableDbHolder = new ThreadLocal();

	/**
	 * Set only in initDatabase, so it holds the helper only on the thread that ran onCreate.
	 */
	private final ThreadLocal dbHelperHolder = new ThreadLocal();

	@Override
	public boolean onCreate() {
		super.onCreate();
		// Any exception while building or registering the helper is logged and returned as false,
		// which tells the platform the provider failed to start, instead of propagating.
		try {
			return initDatabase();
		} catch (Exception e) {
			Log.e("DbTestProvider", "Cannot start provider", e);
			return false;
		}
	}

	private boolean initDatabase() {
		// If createOpenHelper already built the helper, this returns that same instance, so only
		// one helper exists.
		dbHelper = getDbHelper(getContext());
		dbHelperHolder.set(dbHelper);
		registerDatabase(dbHelper, bookCityDbName);
		return true;
	}

	@Override
	protected boolean yieldIfContended(DatabaseSource databaseSource) {
		// Returns false without yielding when no database is registered under the name. Otherwise
		// yieldIfContendedSafely ends the current transaction only if another thread is waiting
		// for the lock, sleeps 4000 ms before starting a new one, and reports whether it yielded.
		SQLiteDatabase db = databaseSource.getDatabase(bookCityDbName);
		if (db != null && db.yieldIfContendedSafely(4000L)) {
			return true;
		}
		return false;
	}

	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {
		// Delegates to getDbHelper so the base class and onCreate share the one cached helper
		// rather than opening the database through two helpers.
		return getDbHelper(context);
	}

	protected SubscriptionBookCityDatabase getDbHelper(Context context) {
		if (dbHelper == null) {
			// Version 25 goes to SQLiteOpenHelper, so when a stored database has a lower version,
			// onUpgrade runs the first time it is opened. The null factory selects the default
			// cursor.
			dbHelper = new SubscriptionBookCityDatabase(context, bookCityDbName, null, 25);
		}
		return dbHelper;
	}

	@Override
	protected ThreadLocal getTransactionHolder() {
		// Returns the same holder on every call, so the base class sees one per-thread slot for
		// the life of the provider.
		return transactionHolder;
	}

	/**
	 * Empty hooks: beginning, committing or rolling back a transaction triggers no extra work in
	 * this provider.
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

	@Override
	protected void notifyChange() {
		// A null observer means every registered observer of CONTENT_URI is told. The same URI is
		// used for all five tables, so a listener cannot tell from the URI which table changed.
		getContext().getContentResolver().notifyChange(SubscriptionBookCityContract.CONTENT_URI, null);
	}

	/** 用select()方法查询数据库 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Reads also go through the writable handle, so the first query on a thread may open or
		// create the database.
		if (writableDbHolder.get() == null) {
			writableDbHolder.set(dbHelper.getWritableDatabase());
		}
		Cursor c = null;
		// Only the bare table paths are served. A URI such as mybooks/5 matches 1001 and, like any
		// unknown URI, falls through to default, so the method returns null instead of a cursor.
		switch (uriMatcher.match(uri)) {
		case 1000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(mybooksTable,
					projection, selection, // selection子句
					selectionArgs, // 对应于selection中的?数组
					null, // SQL GROUP BY 子句
					null, // SQL HAVING子句
					sortOrder); // sort order 等于 null使用默认
			break;
		case 2000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(
					chapterlistTable, projection, selection, // selection子句
					selectionArgs, // 对应于selection中的?数组
					null, // SQL GROUP BY 子句
					null, // SQL HAVING子句
					sortOrder); // sort order 等于 null使用默认

			break;
		case 3000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(mylistTable,
					projection, selection, // selection子句
					selectionArgs, // 对应于selection中的?数组
					null, // SQL GROUP BY 子句
					null, // SQL HAVING子句
					sortOrder); // sort order 等于 null使用默认

			break;
		case 4000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(
					recommendListTable, projection, selection, // selection子句
					selectionArgs, // 对应于selection中的?数组
					null, // SQL GROUP BY 子句
					null, // SQL HAVING子句
					sortOrder); // sort order 等于 null使用默认

			break;
		case 5000:
			// 一般查询
			c = ((SQLiteDatabase) writableDbHolder.get()).query(tagListTable,
					projection, selection, // selection子句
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
		if (writableDbHolder.get() == null) {
			writableDbHolder.set(dbHelper.getWritableDatabase());
		}
		int count = 0;
		// selection and selectionArgs go straight to SQLiteDatabase.update, so a null selection
		// updates every row of the chosen table. For an unmatched URI, count stays 0.
		switch (uriMatcher.match(uri)) {
		case 1000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(
					mybooksTable, values, selection, selectionArgs);
			break;
		case 2000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(
					chapterlistTable, values, selection, selectionArgs);
			break;
		case 3000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(
					mylistTable, values, selection, selectionArgs);
			break;
		case 4000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(
					recommendListTable, values, selection, selectionArgs);
			break;
		case 5000:
			count = ((SQLiteDatabase) writableDbHolder.get()).update(
					tagListTable, values, selection, selectionArgs);
			break;
		default:
		}
		// Observers are notified even when no row changed or the URI matched nothing.
		notifyChange();
		return count;
	}

	@Override
	protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
		if (writableDbHolder.get() == null) {
			writableDbHolder.set(dbHelper.getWritableDatabase());
		}
		int count = 0;
		// A null selection makes SQLiteDatabase.delete remove every row of the chosen table. An
		// unmatched URI deletes nothing and leaves count at 0.
		switch (uriMatcher.match(uri)) {
		case 1000:
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(
					mybooksTable, selection, selectionArgs);
			break;
		case 2000:
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(
					chapterlistTable, selection, selectionArgs);
			break;
		case 3000:
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(
					mylistTable, selection, selectionArgs);
			break;
		case 4000:
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(
					recommendListTable, selection, selectionArgs);
			break;
		case 5000:
			count = ((SQLiteDatabase) writableDbHolder.get()).delete(
					tagListTable, selection, selectionArgs);
			break;
		default:
			break;
		}
		notifyChange();
		return count;
	}

	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
		if (writableDbHolder.get() == null) {
			writableDbHolder.set(dbHelper.getWritableDatabase());
		}
		// -1 is both the start value and what SQLiteDatabase.insert returns on failure, so an
		// unmatched URI and a failed insert end the same way.
		long _id = -1;
		switch (uriMatcher.match(uri)) {
		case 1000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(
					mybooksTable, null, values);
			break;
		case 2000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(
					chapterlistTable, null, values);
			break;
		case 3000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(mylistTable,
					null, values);
			break;
		case 4000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(
					recommendListTable, null, values);
			break;
		case 5000:
			_id = ((SQLiteDatabase) writableDbHolder.get()).insert(tagListTable,
					null, values);
			break;
		default:
			break;
		}
		// In that case the caller gets null and no change is notified.
		if (_id < 0) {
			return null;
		}
		notifyChange();
		// The new row id is appended to the caller's URI. For example, .../mybooks with id 7 gives
		// .../mybooks/7, which matches code 1001.
		return ContentUris.withAppendedId(uri, _id);
	}

	static {
		// Codes are grouped per table in thousands. The bare path is N000, N001 takes a numeric
		// id, and higher codes take a named sub-path plus one value segment, where # accepts
		// digits only and * accepts any single segment.
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks", 1000);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/#", 1001);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookid/#", 1002);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookname/*", 1003);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookauthor/*", 1004);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookstatus/*", 1005);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookcategory/*", 1006);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/bookcategoryid/#", 1007);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/starlevel/#", 1008);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/url/*", 1009);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/date/*", 1010);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/userid/*", 1011);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/pyname/*", 1012);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/isread/#", 1013);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/icon/*", 1014);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/sortid/#", 1015);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/size/*", 1016);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/tag/*", 1017);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mybooks/comment/*", 1018);

		// Every chapterlist sub-path takes a * value, so bookid here accepts any text, unlike
		// mybooks/bookid/#, which needs digits.
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist", 2000);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/#", 2001);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/bookid/*", 2002);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/orderid/*", 2003);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/name/*", 2004);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/isdown/*", 2005);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/isfree/*", 2006);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/packorder/*", 2007);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/fee/*", 2008);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "chapterlist/userid/*", 2009);

		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist", 3000);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist/#", 3001);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist/listtype/*", 3002);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist/page/*", 3003);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist/data/*", 3004);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "mylist/date/*", 3005);

		// UriMatcher compares segments exactly, so callers must write recommendList and tagList
		// with these capitals.
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList", 4000);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/#", 4001);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/bookid/*", 4002);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/bookName/*", 4003);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/reason/*", 4004);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/date/*", 4005);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "recommendList/userid/*", 4006);

		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList", 5000);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList/#", 5001);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList/name/*", 5002);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList/cDate/*", 5003);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList/userid/*", 5004);
		uriMatcher.addURI("com.belderix.subscriptionbookcity", "tagList/serverId/*", 5005);
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, including those the matcher knows.
		return null;
	}
}
