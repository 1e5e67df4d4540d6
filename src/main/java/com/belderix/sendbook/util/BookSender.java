/*
 * Groups static checks on a book's origin and format with helpers for the share flows: scaling a
 * cover image, reading a local file or http resource fully into bytes, and locating the email
 * cache directory. The origin checks defer to BookTypeUtils on the book's added-from value, or on
 * the book itself for CM books. An instance keeps a context and an optional parent view, and its
 * own methods only check whether a book's file exists.
 */
package com.belderix.sendbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydcore.utils.BookTypeUtils;

import cn.velvinor.service.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BookSender {

	public static final String EMAIL_SEPRATOR = "&";
	private final static String BOOK_SENDER_LOG_TAG = "BOOK_SENDER";

	/**
	 * App id that WeiXinSender passes to WXAPIFactory.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private Context mContext = null;
	private View popParentView = null;

	public BookSender(Context context) {
		this.mContext = context;
	}

	public BookSender(Context context, View parentView) {
		this.mContext = context;
		this.popParentView = parentView;
	}

	private void showLog(String msg) {
		Log.i(BOOK_SENDER_LOG_TAG, msg);
	}

	/**
	 * isNormalBook is true exactly when a book is neither book-city nor CM, so together with the
	 * other two checks this returns true for every book.
	 */
	public boolean isLeagelFormatBook(Book rawBook) {
		return isBookCityBook(rawBook) || isNormalBook(rawBook) || isCmBook(rawBook);
	}

	/**
	 * True when the book has no file path or no file exists at that path.
	 */
	public boolean isSendBookNeedDownload(Book book) {
		return !isBookFileExsist(book);
	}

	private boolean isBookFileExsist(Book book) {
		if (TextUtils.isEmpty(book.getFilePath())) {
			return false;
		}
		return new File(book.getFilePath()).exists();
	}

	public static boolean isBookCityBook(Book book) {
		return BookTypeUtils.isBookCityBook(book.getAddedFrom());
	}

	public static boolean isBookLocalBook(Book book) {
		return BookTypeUtils.isLocalBook(book.getAddedFrom());
	}

	public static boolean isBookBaseBook(Book book) {
		return BookTypeUtils.isBaseBook(book.getAddedFrom());
	}

	public static boolean isBookUploadBook(Book book) {
		return BookTypeUtils.isUploadBook(book.getAddedFrom());
	}

	public static boolean isBookNetDiskBook(Book book) {
		return BookTypeUtils.isNetDiskBook(book.getAddedFrom());
	}

	public static boolean isCmBook(Book book) {
		return BookTypeUtils.isCmBook(book);
	}

	/**
	 * Anything that is neither a book-city book nor a CM book counts as normal; the senders use
	 * this test to decide whether to attach the book's own local file.
	 */
	public static boolean isNormalBook(Book book) {
		return !BookTypeUtils.isBookCityBook(book.getAddedFrom()) && !BookTypeUtils.isCmBook(book);
	}

	/**
	 * Checks the suffix without a dot and with case: "notes.txt" and "pdf" match, "book.PDF" does
	 * not. filePath must be non-null.
	 */
	public static boolean isNormalBook(String filePath) {
		return filePath.endsWith("txt") || filePath.endsWith("pdf") || filePath.endsWith("epub") || filePath.endsWith("umd");
	}

	/**
	 * 图片缩放，默认对图片进行缩放
	 * 
	 * @param imgPath
	 * @return Bitmap
	 * @throws IOException
	 */
	public static Bitmap revitionImageSize(String imgPath) throws IOException {
		Bitmap bitmap;

		// 获取这个图片的宽和高
		File file = new File(imgPath);
		if (!file.exists()) {
			throw new IOException("文件不存在！");
		}

		InputStream temp = new FileInputStream(file);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; decodeStream returns no bitmap while
		// inJustDecodeBounds is set.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeStream(temp, null, options);
		temp.close();
		// Finds the smallest shift that brings both sides to 200 or below. For example, 1000x600
		// needs s = 3 (125x75), so inSampleSize becomes 2^3 = 8.
		int s = 0;
		while (((options.outWidth >> s) > 200) || ((options.outHeight >> s) > 200)) {
			s++;
		}

		// The bounds pass consumed the first stream, so a new one is opened for the real decode.
		FileInputStream temp1 = new FileInputStream(file);
		options.inSampleSize = (int) Math.pow(2.0D, s);
		options.inJustDecodeBounds = false;

		try {
			bitmap = BitmapFactory.decodeStream(temp1, null, options);
		} finally {
			temp1.close();
		}

		return bitmap;
	}

	/**
	 * 获取书籍文件路径
	 */
	public static String getBookDownloadPath(Book book) {
		return book.getFilePath();
	}

	/**
	 * 获取指定文件 发送邮件的文件byte[]
	 * 
	 * @param filePath
	 * @throws IOException
	 */
	public static byte[] getBytes(String filePath) throws IOException {
		byte[] buffer = null;

		// Returns null for an empty path and, further down, for a missing local file, so callers
		// must handle null.
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}

		InputStream is = null;
		HttpURLConnection conn = null;

		// Any path starting with http, including https, is passed through ServerSetting.apply and
		// fetched over HTTP; connection and read errors surface as IOException.
		if (filePath.startsWith("http")) {
			URL url = new URL(ServerSetting.apply(filePath));
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();

		} else {
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			FileInputStream fis = new FileInputStream(filePath);
			is = fis;
		}

		if (is != null) {
			// Copies in 1024-byte chunks until read returns -1; the stream is closed and any
			// connection dropped even when a read fails.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			try {
				byte[] b = new byte[1024];
				int n;
				while ((n = is.read(b, 0, b.length)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				is.close();
				if (conn != null) {
					conn.disconnect();
				}
			}
			bos.close();
			buffer = bos.toByteArray();
		}

		return buffer;
	}

	/**
	 * Builds <external storage>/IYD/.cache/.sendbook/ and creates any missing directories,
	 * ignoring whether mkdirs succeeds. getAbsolutePath returns the path without the trailing
	 * slash, so callers add File.separator themselves.
	 */
	public static String getEmailBookCacheDirPath() {
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().getPath());
		sb.append("/IYD/");
		sb.append(".cache");
		sb.append("/");
		sb.append(".sendbook");
		sb.append("/");
		File dir = new File(sb.toString());
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

}
