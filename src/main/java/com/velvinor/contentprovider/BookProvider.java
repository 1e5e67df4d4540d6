/*
 * A read-only content provider that serves two URIs under one authority: "recentbooks" lists the
 * current user's books, and "usrinformation" returns a single summary row. Both query paths open
 * BookDatabase and run raw SQL filtered by UserInfo.getUserId(). They copy the results into a
 * MatrixCursor and close the database before returning, so callers get an in-memory cursor.
 * Delete, insert and update change nothing and return 0 or null, and getType returns null.
 */
package com.velvinor.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.CoverFiles;
import com.velvinor.reader.zlibrary.core.library.ZLAndroidLibrary;
import com.velvinor.user.UserInfo;

import java.io.File;

public class BookProvider extends ContentProvider {

	private BookDatabase dbHelper;
	private UriMatcher uriMatcher;

	@Override
	public int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		ZLAndroidLibrary.init();
		dbHelper = BookDatabase.getInstance(getContext());

		// Paths that are not registered match NO_MATCH, and query rejects them with
		// IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("com.velvinor.reader.BeldeRix.BookProvider",
				"recentbooks", 1);
		uriMatcher.addURI("com.velvinor.reader.BeldeRix.BookProvider",
				"usrinformation", 2);
		return true;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		// The user id is read once and bound as the single ? parameter of every query below.
		String[] userArgs = { UserInfo.getUserId() };
		MatrixCursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			if (dbHelper == null) {
				dbHelper = BookDatabase.getInstance(getContext());
			}
			dbHelper.open();

			Cursor localbook = dbHelper
					.rawQuery(
							"SELECT * FROM mybooks WHERE userid = ? and sortid = 1 and bookid <> '' ORDER BY date DESC;",
							userArgs);

			// Each row gets bookid, bookname, bookauthor and a file path, in that order.
			cursor = new MatrixCursor(RecentBooksTable.COLUMNS);
			while (localbook.moveToNext()) {
				Object[] values = new Object[4];
				values[0] = localbook.getString(localbook
						.getColumnIndex("bookid"));
				values[1] = localbook.getString(localbook
						.getColumnIndex("bookname"));
				values[2] = localbook.getString(localbook
						.getColumnIndex("bookauthor"));

				String lastChapter = localbook
						.getString(localbook
								.getColumnIndex("lastchapter"));
				// The path is resolved from the lastchapter column. It goes into the fourth column
				// only when a regular file exists there; otherwise the column holds "", which
				// consumers can test for.
				String filePath = CoverFiles.getInstance(getContext())
						.getChapterPath(lastChapter);
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					values[3] = filePath;
				} else {
					values[3] = "";
				}
				cursor.addRow(values);
			}
			localbook.close();
			dbHelper.close();
			break;
		case 2:
			if (dbHelper == null) {
				dbHelper = BookDatabase.getInstance(getContext());
			}

			dbHelper.open();

			// The single row holds the nickname, the user name, the count of read books (isread =
			// 1) and the count of all books with sortid = 1.
			Object[] values = new Object[4];
			values[0] = UserInfo.currentUser.getNickname();
			values[1] = UserInfo.currentUser.getUserName();

			Cursor readbooks = dbHelper
					.rawQuery("SELECT * FROM mybooks WHERE userid = ? and sortid = 1 and isread = 1",
							userArgs);
			// Only getCount is used. The ORDER BY in the second query does not change its count.
			values[2] = readbooks.getCount();
			readbooks.close();

			Cursor allbooks = dbHelper
					.rawQuery("SELECT * FROM mybooks WHERE userid = ? and sortid = 1 ORDER BY date DESC;",
							userArgs);
			values[3] = allbooks.getCount();
			allbooks.close();
			dbHelper.close();

			cursor = new MatrixCursor(UserInformationTable.COLUMNS);
			cursor.addRow(values);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		return 0;
	}
}
