/*
 * Routes content-provider calls on com.belderix.cloud URIs to nine SQLite tables. A static
 * UriMatcher turns each URI into an int code, and every data method switches on that code to pick
 * a table name, then hands values, selection, arguments and sort order unchanged to
 * SQLiteDatabase. Each thread lazily caches a writable database from getOpenHelper() in
 * databaseHolder, so ensureDatabase must run before any databaseHolder.get(). The InTransaction
 * write methods are overrides of IydAbstractProvider, which also receives the session holder, the
 * database name registered in onCreate, and the change-notification hook.
 */
package cn.velvinor.provider.cloud;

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
 * Content provider for the Cloud.db tables under authority com.belderix.cloud. Each table has a
 * collection code ending in 000 and an item code ending in 001.
 */
public class CloudProvider extends IydAbstractProvider {
	/**
	 * Shared by every instance and filled once in the static block. An unregistered path yields
	 * NO_MATCH (-1), which each switch below sends to its empty default.
	 */
	private static UriMatcher uriMatcher;
	static {
		// The # segments match digits only, so Cloud_notes/7 gives 5001 while Cloud_notes/abc
		// gives NO_MATCH.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
uriMatcher.addURI("com.belderix.cloud","Cloud_auto_bookmark",1000);
uriMatcher.addURI("com.belderix.cloud","Cloud_auto_bookmark/#",1001);
uriMatcher.addURI("com.belderix.cloud","Cloud_book_cover",2000);
uriMatcher.addURI("com.belderix.cloud","Cloud_book_cover/#",2001);
uriMatcher.addURI("com.belderix.cloud","Cloud_knowledge_favorite",3000);
uriMatcher.addURI("com.belderix.cloud","Cloud_knowledge_favorite/#",3001);
uriMatcher.addURI("com.belderix.cloud","Cloud_manual_bookmark",4000);
uriMatcher.addURI("com.belderix.cloud","Cloud_manual_bookmark/#",4001);
uriMatcher.addURI("com.belderix.cloud","Cloud_notes",5000);
uriMatcher.addURI("com.belderix.cloud","Cloud_notes/#",5001);
uriMatcher.addURI("com.belderix.cloud","Cloud_setting",6000);
uriMatcher.addURI("com.belderix.cloud","Cloud_setting/#",6001);
uriMatcher.addURI("com.belderix.cloud","Cloud_shelf_menu",7000);
uriMatcher.addURI("com.belderix.cloud","Cloud_shelf_menu/#",7001);
uriMatcher.addURI("com.belderix.cloud","Cloud_shelfdata",8000);
uriMatcher.addURI("com.belderix.cloud","Cloud_shelfdata/#",8001);
uriMatcher.addURI("com.belderix.cloud","Cloud_version",9000);
uriMatcher.addURI("com.belderix.cloud","Cloud_version/#",9001);
	}
	/**
	 * Per-thread session object, handed to the base class through getTransactionHolder.
	 */
	private final ThreadLocal sessionHolder = new ThreadLocal();
	/**
	 * Holds the writable SQLiteDatabase for the current thread; it starts empty on each thread and
	 * is filled by ensureDatabase.
	 */
	private final ThreadLocal databaseHolder = new ThreadLocal();
	/**
	 * Asks the helper for a database at most once per thread, and later calls on that thread reuse
	 * it. Every data method calls this first because each one casts databaseHolder.get() without a
	 * null check.
	 */
	private void ensureDatabase(){if(databaseHolder.get() == null){databaseHolder.set(getOpenHelper().getWritableDatabase());}}
	@Override
	protected int updateInTransaction(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
// count stays 0 for any code other than the nine collection codes, including the x001 item codes,
// so an item URI updates nothing rather than throwing.
int count=0;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	// A null selection updates every row in the table; the value returned is the number of rows
	// changed.
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_auto_bookmark",values, selection, selectionArgs);
	break;
}
case 2000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_book_cover",values, selection, selectionArgs);
	break;
}
case 3000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_knowledge_favorite",values, selection, selectionArgs);
	break;
}
case 4000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_manual_bookmark",values, selection, selectionArgs);
	break;
}
case 5000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_notes",values, selection, selectionArgs);
	break;
}
case 6000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_setting",values, selection, selectionArgs);
	break;
}
case 7000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_shelf_menu",values, selection, selectionArgs);
	break;
}
case 8000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_shelfdata",values, selection, selectionArgs);
	break;
}
case 9000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("Cloud_version",values, selection, selectionArgs);
	break;
}
default: {}
}return count;}
	@Override
	protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
// As in updateInTransaction, only the collection codes reach a table, and every other code returns
// 0.
int count=0;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	// A null selection deletes every row; the count returned is the number of rows removed.
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_auto_bookmark", selection, selectionArgs);
	break;
}
case 2000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_book_cover", selection, selectionArgs);
	break;
}
case 3000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_knowledge_favorite", selection, selectionArgs);
	break;
}
case 4000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_manual_bookmark", selection, selectionArgs);
	break;
}
case 5000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_notes", selection, selectionArgs);
	break;
}
case 6000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_setting", selection, selectionArgs);
	break;
}
case 7000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_shelf_menu", selection, selectionArgs);
	break;
}
case 8000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_shelfdata", selection, selectionArgs);
	break;
}
case 9000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("Cloud_version", selection, selectionArgs);
	break;
}
default: {}
}return count;}
	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
long rowid=-1;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_auto_bookmark", null, values);
	break;
}
case 2000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_book_cover", null, values);
	break;
}
case 3000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_knowledge_favorite", null, values);
	break;
}
case 4000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_manual_bookmark", null, values);
	break;
}
case 5000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_notes", null, values);
	break;
}
case 6000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_setting", null, values);
	break;
}
case 7000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_shelf_menu", null, values);
	break;
}
case 8000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_shelfdata", null, values);
	break;
}
case 9000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("Cloud_version", null, values);
	break;
}
default: {}
}return (rowid < 0) ? null : ContentUris.withAppendedId(uri, rowid);}
	/**
	 * "Cloud.db" must match the name given to registerDatabase in onCreate. If nothing is attached
	 * under it, no yield happens and false is returned. When contended, the thread waits 4000 ms
	 * after yielding before taking the lock back.
	 */
	@Override
	protected boolean yieldIfContended(DatabaseSource databasesrouce) {SQLiteDatabase database=databasesrouce.getDatabase("Cloud.db");
if(database!=null){return database.yieldIfContendedSafely(4000L);}return false;}
	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {return CloudDatabaseHelper.getInstance(context);}
	/**
	 * No MIME type is reported for any URI, matched or not.
	 */
	@Override
	public String getType(Uri uri) {return null;}
	/**
	 * The base class reads its per-thread session state through this holder. It is separate from
	 * databaseHolder, and this class never reads or writes it directly.
	 */
	@Override
	protected ThreadLocal getTransactionHolder() {return sessionHolder;}
	/**
	 * Sends one notification on the contract's CONTENT_URI with no observer excluded, instead of
	 * one on the table URI that changed.
	 */
	@Override
	protected void notifyChange(){	getContext().getContentResolver().notifyChange(CloudContract.CONTENT_URI, null);}
	/**
	 * onBegin, onCommit and onRollback are left empty, so this provider adds no work around the
	 * base class's transactions.
	 */
	@Override
	public void onBegin() {}
	@Override
	public void onCommit() {}
	/**
	 * super.onCreate() runs before registration. Any exception while registering is logged, and
	 * the provider then reports a failed start by returning false.
	 */
	@Override
	public boolean onCreate() {super.onCreate();
		try {registerDatabase(getOpenHelper(), "Cloud.db");
			return true;
		} catch (Exception e) {Log.e(CloudProvider.class.getSimpleName(), "Cannot start provider", e);}
		return false;
	}
	@Override
	public void onRollback() {}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
// query does not run inside an InTransaction method, but it uses the same per-thread database.
// Unmatched codes, item URIs included, return a null cursor.
Cursor cursor = null;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	// groupBy and having are passed as null, so the caller controls only the projection, filter
	// and sort order.
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_auto_bookmark",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 2000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_book_cover",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 3000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_knowledge_favorite",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 4000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_manual_bookmark",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 5000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_notes",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 6000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_setting",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 7000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_shelf_menu",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 8000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_shelfdata",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
case 9000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("Cloud_version",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
default: {}
}return cursor;}
}
