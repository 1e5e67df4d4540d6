// Stand-in for the FBReader-style engine's library database: books (path, title, language, reading position) and bookmarks in SQLite.
package com.miverel.reader.fbreader.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public final class BooksStore extends SQLiteOpenHelper {
	private static BooksStore instance;

	private BooksStore(Context context) {
		super(context, "reader_library.db", null, 1);
	}

	public static synchronized BooksStore getInstance() {
		if (instance == null) {
			instance = new BooksStore(ZLAndroidApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE NOT NULL,"
				+ " title TEXT, language TEXT, paragraph INTEGER DEFAULT 0, element INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL,"
				+ " text TEXT, model_id TEXT, paragraph INTEGER, element INTEGER, created INTEGER, accessed INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
