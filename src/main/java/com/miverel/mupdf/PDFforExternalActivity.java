/*
 * Takes a view intent from another app for a local PDF, checks the file, records it in the user's
 * mybooks table, then hands the path to MuPDFActivity and closes itself. onCreate rejects missing
 * files, regular files under 10 bytes and non-.pdf paths. It then opens the file at once if the
 * native library file exists, or downloads the library first and opens from the completion
 * callback. openFile chains addbook, which inserts only when hasbook finds no row for this url and
 * user, and setbookopen. Each database helper opens and closes the shared BookDatabase instance
 * around its own statement.
 */
package com.miverel.mupdf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.shujia;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.user.UserInfo;

import java.io.File;

public class PDFforExternalActivity extends Activity {
	/**
	 * File-system path from the incoming intent's URI; openFile reads it, including when openFile
	 * runs later from the download callback.
	 */
	private String path;

	/**
	 * Returns the _id of the mybooks row for this path and current user, inserting a row first
	 * when none exists; -1 when the file is missing or no row is found.
	 */
	private int addbook(String book_file) {
		if (book_file != null) {
			if (hasbook(book_file)) {
				return getBid(book_file);
			}
		} else {
			return getBid(book_file);
		}

		File file = new File(book_file);
		if (!file.exists()) {
			return -1;
		}
		String name = file.getName();
		BookDatabase bookdb = BookDatabase.getInstance(this);

		// Values bound in the column order of the INSERT below: fixed author and source text,
		// starlevel "1", the current time in ms as text, a pinyin form of the file name, isread
		// "1", empty category and last-chapter fields, sortid "1", and the size in bytes.
		Object bindArgs[] = { UserInfo.getLocalBookId(), name, "佚名", "本机", "1", book_file,
				Long.valueOf(System.currentTimeMillis()).toString(),
				UserInfo.getUserId(), com.velvinor.bookcity.PinyinUtil.toPinyin(name, 100), "1",
				"", "", "", "1", getFileSize(book_file) };
		bookdb.open();
		bookdb.execSQL(
				"INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid,size) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				bindArgs);
		bookdb.close();

		// Queries again to get the _id assigned to the row just inserted.
		return getBid(book_file);
	}

	/**
	 * Whether the native library file exists at this fixed app-private path decides if a download
	 * must come before opening.
	 */
	private boolean checkPDFPlugIn() {
		File file = new File(
				"/data/data/com.velvinor.reader.BeldeRix/files/libmupdf.so");
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * openFile is called only from the download's completion callback, so the reader starts after
	 * the download step finishes.
	 */
	final void downloadPDFPlugIn() {
		downloadPdfLib down = new downloadPdfLib(PDFforExternalActivity.this);
		down.downLib(new downloadPdfLib.finishDownload() {
			public void completeDownload() {
				openFile();
			}
		});
	}

	/**
	 * Takes the first matching row; -1 when no row matches both url and current user id.
	 */
	private int getBid(String url) {
		int bid;
		String[] selectArgs = { url, UserInfo.getUserId() };
		String book_url = "SELECT * FROM mybooks WHERE url=? and userid = ?;";
		BookDatabase bookdb = BookDatabase.getInstance(this);
		bookdb.open();
		Cursor dbc = bookdb.rawQuery(book_url, selectArgs);
		if (dbc.moveToFirst()) {
			bid = dbc.getInt(dbc.getColumnIndex("_id"));
		} else {
			bid = -1;
		}
		dbc.close();
		bookdb.close();
		return bid;
	}

	/**
	 * 0 for a null, empty or missing path.
	 */
	private long getFileSize(String book_file) {
		long size = 0;
		if (book_file == null || book_file.equals("")) {
			return size;
		}
		File file = new File(book_file);
		if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	private boolean hasbook(String book_file) {
		String[] selectArgs = { book_file, UserInfo.getUserId() };
		String book_url = "SELECT * FROM mybooks WHERE url=? and userid = ?;";
		BookDatabase bookdb = BookDatabase.getInstance(this);
		bookdb.open();
		Cursor dbc = bookdb.rawQuery(book_url, selectArgs);
		if (dbc.moveToFirst()) {
			dbc.close();
			bookdb.close();
			return true;
		} else {
			dbc.close();
			bookdb.close();
			return false;
		}
	}

	final void openFile() {
		shujia.needRefresh = true;
		int bid = addbook(path);
		// When addbook gives -1 the row is not marked read, but the reader is still launched.
		if (bid != -1) {
			setbookopen(bid);
		}
		Intent intent = new Intent(PDFforExternalActivity.this,
				MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(path));
		startActivity(intent);
		// Finishing here keeps this activity out of the back stack behind the reader.
		finish();
	}

	private void setbookopen(int bid) {
		String[] bindArgs = { "1", bid + "", UserInfo.getUserId() };
		String book_url = "UPDATE mybooks SET isread=? where _id=? and userid=?;";
		BookDatabase bookdb = BookDatabase.getInstance(this);
		bookdb.open();
		bookdb.execSQL(book_url, (Object[]) bindArgs);
		bookdb.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		// Balanced by ActivityTracker.remove in onDestroy.
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout fm = new FrameLayout(this);
		fm.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		AppConfig.setupLayout(this, null, fm);
		setContentView(fm);

		Uri uri = getIntent().getData();
		if (uri != null) {
			path = uri.getPath();
		}
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(PDFforExternalActivity.this,
					"文件不存在，如果是网络文件或邮件附件等，可以尝试保存之后再打开。", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		} else if (file.isFile()) {
			// A regular file under 10 bytes is rejected as empty or damaged; a directory skips
			// this size check and reaches the extension test.
			if (file.length() < 10) {
				Toast.makeText(PDFforExternalActivity.this, "文件为空或已损坏",
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		// Case-insensitive, so "A.PDF" passes; other paths close without any message.
		if (!path.toLowerCase().endsWith(".pdf")) {
			finish();
			return;
		}
		if (checkPDFPlugIn()) {
			openFile();
		} else {
			downloadPDFPlugIn();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, Back included, so this screen cannot be left by key while the
		// library downloads or the reader is launched.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
}
