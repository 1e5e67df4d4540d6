/*
 * Exposes the payment table through content-provider calls on com.belderix.iydpay, with the same
 * structure as CloudProvider. A static UriMatcher maps the path to a code, ensureDatabase caches a
 * writable database per thread, and each data method passes caller arguments straight to
 * SQLiteDatabase for code 1000 only. Registration, yielding and change notification use the name
 * "iydpay" and IydPayContract.CONTENT_URI.
 */
package cn.velvinor.provider.iydpay;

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
 * Provider for the single payment table in the database attached as "iydpay", authority
 * com.belderix.iydpay.
 */
public class IydPayProvider extends IydAbstractProvider {
	private static UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
uriMatcher.addURI("com.belderix.iydpay","payment",1000);
// payment/# accepts numeric ids only and yields 1001, which no switch below handles.
uriMatcher.addURI("com.belderix.iydpay","payment/#",1001);
	}
	private final ThreadLocal sessionHolder = new ThreadLocal();
	private final ThreadLocal databaseHolder = new ThreadLocal();
	/**
	 * Fills databaseHolder once per thread from getOpenHelper(). Every data method calls this
	 * before casting databaseHolder.get().
	 */
	private void ensureDatabase(){if(databaseHolder.get() == null){databaseHolder.set(getOpenHelper().getWritableDatabase());}}
	@Override
	protected int updateInTransaction(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
// Any code except 1000, including item URIs and NO_MATCH, returns 0 rows changed.
int count=0;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	count = ((SQLiteDatabase) databaseHolder.get()).update("payment",values, selection, selectionArgs);
	break;
}
default: {}
}return count;}
	@Override
	protected int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
int count=0;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	count = ((SQLiteDatabase) databaseHolder.get()).delete("payment", selection, selectionArgs);
	break;
}
default: {}
}return count;}
	@Override
	protected Uri insertInTransaction(Uri uri, ContentValues values) {
long rowid=-1;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	rowid = ((SQLiteDatabase) databaseHolder.get()).insert("payment", null, values);
	break;
}
default: {}
}return (rowid < 0) ? null : ContentUris.withAppendedId(uri, rowid);}
	/**
	 * "iydpay" must equal the name passed to registerDatabase in onCreate. Returns false when
	 * nothing is attached under it.
	 */
	@Override
	protected boolean yieldIfContended(DatabaseSource databasesrouce) {SQLiteDatabase database=databasesrouce.getDatabase("iydpay");
if(database!=null){return database.yieldIfContendedSafely(4000L);}return false;}
	@Override
	protected SQLiteOpenHelper createOpenHelper(Context context) {return IydPayDatabaseHelper.getInstance(context);}
	@Override
	public String getType(Uri uri) {return null;}
	/**
	 * sessionHolder is only handed to the base class here, and it stays distinct from
	 * databaseHolder.
	 */
	@Override
	protected ThreadLocal getTransactionHolder() {return sessionHolder;}
	@Override
	protected void notifyChange(){	getContext().getContentResolver().notifyChange(IydPayContract.CONTENT_URI, null);}
	@Override
	public void onBegin() {}
	@Override
	public void onCommit() {}
	@Override
	public boolean onCreate() {super.onCreate();
		// A failure to register is logged, and onCreate then returns false.
		try {registerDatabase(getOpenHelper(), "iydpay");
			return true;
		} catch (Exception e) {Log.e(IydPayProvider.class.getSimpleName(), "Cannot start provider", e);}
		return false;
	}
	@Override
	public void onRollback() {}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
// Unmatched URIs, including payment/# item URIs, get a null cursor instead of an empty one.
Cursor cursor = null;ensureDatabase();
switch (uriMatcher.match(uri)) {
case 1000: {
	cursor = ((SQLiteDatabase) databaseHolder.get()).query("payment",projection, selection, selectionArgs, null,null, sortOrder);
	break;}
default: {}
}return cursor;}
}
