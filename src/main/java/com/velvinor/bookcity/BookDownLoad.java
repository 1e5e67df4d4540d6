/*
 * Runs a dialog-sized screen that fetches a book's content for the current user and hands it to
 * the reader. onCreate reads the launch extras, and startDownload picks one request: cloud
 * bookmarks, one chapter with the catalogue, a catalogue refresh, or a chapter pack saved as a
 * zip. Both NetRequest objects are given the shared handler. Chapters are stored as .iyd2 files
 * under AppConfig.bookDir/<bookId>.iyd/, while the chapterlist and mybooks tables record which
 * chapters are on disk and the shelf entry. Payment, confirmation and error steps run as child
 * activities whose request code equals the dialog type, and onActivityResult continues the flow
 * from their results.
 */
package com.velvinor.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvinor.pushservice.client.PushConfig;

import com.velvinor.cloud.BookmarkRecord;
import com.velvinor.cloud.CloudBookmarkFactory;
import com.velvinor.cloud.CloudManager;
import com.velvinor.cloud.SettingsManager;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.ReaderActivity;
import com.velvinor.notificationmanager.NotificationSender;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.sunshinereader.logo.BookInfo;
import com.velvinor.sunshinereader.logo.ChapterInfo;
import com.velvinor.sunshinereader.logo.ChapterListResponse;
import com.velvinor.sunshinereader.logo.PayInfo;
import com.velvinor.user.Pay;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;
import com.recharge.sdk.RechargeAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDownLoad extends Activity {
	/**
	 * Number of chapters in the requested pack that have no file yet, counted by buildPackName and
	 * set to 100 when none are missing. It is static, so every instance shares it.
	 */
	static int pendingCount = 0;

	/**
	 * 1 while a network request is pending, 2 while the zip is being unpacked; in state 2
	 * onKeyDown only shows a wait toast.
	 */
	int state = 0;
	TextView percentText;
	ProgressBar progressBar;
	LinearLayout loadingLayout;
	LinearLayout progressLayout;
	boolean loaded = false;
	TextView statusText;
	int progress;
	/**
	 * Chapter id from the "cId" extra; when set and no bookmark request is asked for,
	 * startDownload fetches only this chapter.
	 */
	String targetChapterId;
	boolean bookmark;
	private String confirmMode;
	/**
	 * Static text from the first product of the last parsed order. It is shared across instances
	 * and only replaced when a later response carries a notice.
	 */
	private static String notice = "";

	String position = "";
	String chapterId;
	/**
	 * Chapter parsed from the last single-chapter response; saveChapter names the file after it,
	 * so it must be set before content is saved.
	 */
	private ChapterInfo currentChapter;

	boolean quickPay = false;
	boolean showDialog;
	String quickPayData = null;

	BookInfo bookInfo;
	private String packOrder;
	boolean downloadChapter;
	boolean hideCanvas;
	boolean updateChapter;
	boolean webView;
	boolean fetchBookInfo;
	/**
	 * Order parsed from the server; notifyDownloadComplete, buildOrderRequest and the payment
	 * result cases read it, so they need it set.
	 */
	PayInfo orderInfo;

	boolean reopen;
	/**
	 * downloadZip sends through chapterDownloader and all other requests go through downloader;
	 * cancelDownloads stops both.
	 */
	private NetRequest downloader;
	private NetRequest chapterDownloader;
	private TextView hintText;
	private TextView tipsView;

	private ImageButton closeButton;
	private String popType;
	/**
	 * showErrorAndClose compares messages against these two texts to choose the retry dialog (6)
	 * or the book-detail dialog (7) instead of a toast.
	 */
	final String networkErrorMsg = "联网失败";
	final String introPageMsg = "跳转简介页";
	String payData = null;

	/**
	 * Built on the main looper, so messages posted from worker threads, such as unzip progress,
	 * are handled on the UI thread.
	 */
	Handler handler = new BookDownLoadHandler(this,
			Looper.getMainLooper());

	/**
	 * Public and static, so the last created instance overwrites it and other code can read it
	 * without a reference to this screen.
	 */
	public static String bookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		ActivityTracker.register(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.downloadlayout);

		// Sizes the window to 90% of the display width and centres it, e.g. a 720 px wide display
		// gives a 648 px window.
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int) (d.getWidth() * 0.9);
		this.getWindow().setAttributes(lp);
		this.getWindow().setGravity(Gravity.CENTER);

		statusText = (TextView) findViewById(R.id.status);
		percentText = (TextView) findViewById(R.id.log);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		loadingLayout = (LinearLayout) findViewById(R.id.downloadpanel);
		progressLayout = (LinearLayout) findViewById(R.id.readerpanel);
		hintText = (TextView) findViewById(R.id.log2);

		tipsView = (TextView) findViewById(R.id.tips);
		tipsView.setText( "Tips:"+AppConfig.getTip());
		closeButton = (ImageButton) findViewById(R.id.download_back);
		closeButton.setOnClickListener(new BackClickListener(this));

		// Without extras there is nothing to fetch, so the user is told to download from the
		// catalogue and the screen closes before any requester is built.
		Bundle b = getIntent().getExtras();
		if (b == null) {
			Toast.makeText(BookDownLoad.this, "下载失败,请到图书目录进行下载",
					Toast.LENGTH_SHORT).show();
			closeDownload();
			return;
		}
		downloader = new NetRequest(this, handler);
		chapterDownloader = new NetRequest(this, handler, 1);
		bookId = b.getString("bookid");
		packOrder = b.getString("packorder");
		bookInfo = (BookInfo) b.getSerializable("bookinfo");
		downloadChapter = b.getBoolean("downloadchapter", false);
		hideCanvas = b.getBoolean("hidecanval", false);
		chapterId = b.getString("chapterid");
		updateChapter = b.getBoolean("updatechapter", false);
		webView = b.getBoolean("webview", false);
		fetchBookInfo = b.getBoolean("getbookinfo", false);
		reopen = b.getBoolean("reopen", false);
		targetChapterId = b.getString("cId");
		bookmark = b.getBoolean("bookmark");
		confirmMode = b.getString("confirmMode");
		position = b.getString("position");

		// Falls back to the shelf row when the caller passed no BookInfo; it can still be null if
		// the book is not on the shelf.
		if (bookInfo == null) {
			bookInfo = queryBookInfo(this, bookId);
		}
		startDownload();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}

	/** 返回键不直接退出,而是提示当前任务 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes directly: during unzip it only shows a toast, otherwise it opens a
		// confirmation dialog whose request code (5 for a catalogue update, 3 otherwise) makes
		// onActivityResult cancel and close on OK. The key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (state == 2) {
				Toast.makeText(BookDownLoad.this, "正在解压中，请稍候", Toast.LENGTH_LONG)
						.show();
			} else {
				if (downloadChapter) {
					showDownloadDialog(5, "目录正在更新!");
				} else {
					showDownloadDialog(3, "下载任务正在进行!");
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Exceptions from the default back handling are logged and swallowed.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips requesters that were never created, as happens when onCreate returned early.
	 */
	final void cancelDownloads() {
		if (downloader != null) {
			downloader.cancel();
		}
		if (chapterDownloader != null) {
			chapterDownloader.cancel();
		}
	}

	/**
	 * Regenerates list.iyd2 in the book folder: book id, title and author, then an update flag and
	 * the book status, then one line per chapter in orderid order. Chapters the database marks as
	 * downloaded but whose file is gone are written as not downloaded and reset to isdown 0 at the
	 * end. Returns true only if at least one chapter file exists, and false at once when bookInfo
	 * is null.
	 */
	boolean writeDownloadList(String currentBookId, String title,
			String author) {
		if (bookInfo == null)
			return false;

		String filename = AppConfig.bookDir + currentBookId + ".iyd"
				+ "/list.iyd2";

		File file = new File(filename);
		Vector vector = new Vector();

		if (file.exists()) {
			// The old list is removed, so the append-mode stream below starts from an empty file.
			file.delete();
		}

		(new File(filename.substring(0, filename.lastIndexOf("/")))).mkdirs();

		// The parent folder was created just above so the FileOutputStream can open the file.
		OutputStreamWriter out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(filename, true));
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}

		PrintWriter writer = null;
		try {
			writer = new PrintWriter(out);
			writer.println(currentBookId);
			writer.println(title);
			writer.println(author);

		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
		// 从阅读末页进入时,先补全数据库中缺少的章节
		if(null != position  && position.equals("endpage")){
			addMissingChapters();
		}

		/* 确定是否有最新一章，且该章是否下完了 */
		String query = "SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = currentBookId;
		arrayOfString[1] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor chapterCursor = db.query(query, arrayOfString);
		if (chapterCursor.moveToNext()) {
			int isDown = chapterCursor.getInt(chapterCursor
					.getColumnIndex("isdown"));
			String id = chapterCursor.getString(chapterCursor
					.getColumnIndex("chapterid"));
			boolean needUpdate = false;
			if (isDown == 0) {
				needUpdate = true;
			}
			String status = bookInfo.status;

			String fPath = AppConfig.bookDir + currentBookId
					+ ".iyd/" + id + ".iyd2";
			// needUpdate ends true only when the newest row has isdown 0 and isChapterDownloaded
			// finds nothing at its path; an isdown 0 row whose file exists writes false.
			if (needUpdate && !isChapterDownloaded(fPath)) {
				needUpdate = true;
			} else if (needUpdate) {
				needUpdate = false;
			}
			writer.println(needUpdate);
			writer.println(status);
		} else {
			/* 没有记录则补全章节列表 */
			writer.println(false);
			writer.println(bookInfo.status);
			
			addMissingChapters();
		}
		
		chapterCursor.close();

		chapterCursor = db.query(
				"SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",
				arrayOfString);

		boolean hasFile = false;
		// Columns 2 and 4 are chapterid and name by position. Example: an isdown 1 row with a
		// 4096-byte file prints "c1|Name|true|4096"; an isdown 1 row with no file prints
		// "c1|Name|false|0" and queues c1 for reset.
		while (chapterCursor.moveToNext()) {
			int isDown = chapterCursor.getInt(chapterCursor
					.getColumnIndex("isdown"));
			String id = chapterCursor.getString(chapterCursor
					.getColumnIndex("chapterid"));
			boolean downed = true;
			if (isDown == 0) {
				downed = false;
			}
			File f = new File(AppConfig.bookDir + currentBookId
					+ ".iyd/" + id + ".iyd2");
			boolean exists = f.exists();
			long size;
			if (downed && !exists) {
				vector.add(id);
				downed = false;
				size = 0;
			} else if (downed) {
				size = f.length();
				hasFile = true;
			} else {
				size = 0;
			}

			String buf = chapterCursor.getString(2) + "|"
					+ chapterCursor.getString(4) + "|" + downed + "|"
					+ size;
			writer.println(buf);
		}
		chapterCursor.close();

		db.close();
		// PrintWriter swallows IOExceptions, so checkError is the only sign that the disk filled
		// up; a failed close of the underlying stream also counts as a failure.
		boolean writeFailed = writer.checkError();
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				writeFailed = true;
			}
		}
		try {
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (writeFailed) {
			// Posted through runOnUiThread so the toast is shown on the UI thread whichever thread
			// called this method.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BookDownLoad.this, "由于您的存储卡空间不足，暂时无法阅读图书。请清理存储卡后重试。",
							Toast.LENGTH_LONG).show();
				}
			});
		}
		// updateChapterState opens and closes the database on its own, so the resets wait until
		// this method has closed its cursors and database.
		for (int i = 0; i < vector.size(); i++) {
			updateChapterState(vector.elementAt(i).toString(), "0");
		}
		return hasFile;
	}

	public void startOrder() {
		startOrderWithSms(null);
	}

	/**
	 * Marks a request as pending and sends the order body with code 149 and the book's zip path;
	 * sms is the JSON text returned by the payment step, or null.
	 */
	public void startOrderWithSms(String sms) {
		state = 1;
		downloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				buildOrderRequest(sms), 149, AppConfig.bookDir
						+ bookId + ".iyd/" + "zip");
	}

	/**
	 * The body is path 158 plus orderId and the device token. When sms JSON is given, its sms
	 * array, uuid and promoToken are appended in that order; a missing key stops there, e.g.
	 * without uuid only &sms= is added. orderInfo must be set.
	 */
	private byte[] buildOrderRequest(String sms) {
		StringBuffer sb = new StringBuffer();
		sb.append(BookCityApi.getPath(158));
		sb.append("&orderId=").append(orderInfo.orderId);
		sb.append("&device_token=").append(
				PushConfig.getInstance().getDeviceToken(this));

		if (sms != null) {
			try {
				JSONObject json = new JSONObject(sms);
				sb.append("&sms=").append(json.getJSONArray("sms"));
				sb.append("&uuid=").append(json.getString("uuid"));
				sb.append("&promoToken=").append(json.getString("promoToken"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return sb.toString().getBytes();
	}

	/**
	 * Null or empty data is ignored. A parsed list replaces the book's chapter rows, and a
	 * non-empty md5 is stored in the "chapter" preferences under "chapter_md5_<bookId>", replacing
	 * the previous value.
	 */
	public void handleServerResponse(byte[] data) {
		if (data == null || data.length == 0) {
			return;
		}
		System.gc();
		String response = new String(data);
		ChapterListResponse cl = BookCityApi.parseChapterList(response);
		if (cl != null && cl.chapters != null) {
			// 保存章节目录及其MD5
			saveChapterList(cl.chapters);
			if (cl.md5 != null && !cl.md5.equals("")) {
				SharedPreferences p = getSharedPreferences("chapter",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = p.edit();
				edit.putString("chapter_md5_" + bookId, cl.md5);
				edit.commit();
			}
		}
	}

	/**
	 * Chooses one request by priority: bookmarks, then a target chapter, then a catalogue refresh
	 * (updateChapter or downloadChapter), else the chapter zip. The fee type is saved first on the
	 * last two paths so getFeeType can read it later.
	 */
	final void startDownload() {
		if (bookmark) {
			downloadBookmark();
		} else if (targetChapterId != null) {
			downloadTargetChapter();
		} else {
			if (bookInfo != null) {
				com.velvinor.reader.zlibrary.core.options.StringPreference p = new com.velvinor.reader.zlibrary.core.options.StringPreference(
						"feetype", "bookid_" + bookId, null);
				p.setValue("" + bookInfo.feeType);
			}

			if (updateChapter) {
				downloadUpdate();
			} else if (downloadChapter) {
				downloadUpdate();
			} else {
				downloadZip();
			}
		}
	}

	private void downloadBookmark() {
		// The body comes from CloudBookmarkFactory with the saved token and this book id, sent
		// with code 153.
		downloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				new CloudBookmarkFactory(this).build(
						new SettingsManager(this).getToken(), bookId), 153);
		state = 1;
		setViewState(1);
	}

	void downloadTargetChapter() {
		// Fetches one chapter's text together with the full catalogue in a single request with
		// code 151.
		downloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				buildChapterRequest(bookId, targetChapterId, 0, 99999), 151);
		state = 1;
		setViewState(1);
	}

	/**
	 * Two request lines joined by three tabs and a newline: path 151 asking for the chapter with
	 * its text, then path 45 asking for page pageIndex of up to pageNum catalogue entries.
	 */
	private byte[] buildChapterRequest(String resourceId, String chapterId,
			int pageIndex, int pageNum) {
		StringBuffer sb = new StringBuffer();
		sb.append(BookCityApi.getPath(151));
		sb.append("&cId=" + chapterId);
		sb.append("&bookId=" + resourceId);
		sb.append("&withText=true");
		sb.append("\t\t\t\n");
		sb.append(BookCityApi.getPath(45));
		sb.append("&pageIndex=").append(pageIndex).append("&pageNum=")
				.append(pageNum).append("&resourceId=").append(resourceId);
		return sb.toString().getBytes();
	}

	/**
	 * Splits value on each occurrence of the multi-character sep, keeping empty pieces: "a||b||"
	 * with "||" gives ["a","b",""] and an empty value gives [""]. A partial match resets the
	 * counter without rechecking the current character, so "a|||b" gives ["a","|b"]. sep must not
	 * be empty.
	 */
	final String[] splitBy(String value, String sep) {
		Vector vector = new Vector();
		int length = value.length();
		int state = 0;
		int pos = 0;
		for (int i = 0; i < length; i++) {
			if (value.charAt(i) == sep.charAt(state)) {
				state++;
				if (state == sep.length()) {
					// i - sep.length() + 1 is where the separator began; e.g. value "ab::c" with
					// sep "::" at i=3 gives substring(0, 2) = "ab", and pos moves to 4.
					vector.addElement(value.substring(pos, i - sep.length() + 1));
					pos = i + 1;
					state = 0;
				}
			} else {
				state = 0;
			}
		}
		vector.addElement(value.substring(pos));
		String array[] = new String[vector.size()];
		for (int i = 0, size = array.length; i < size; i++) {
			array[i] = (String) vector.elementAt(i);
		}
		return array;
	}

	final void fetchChapter(String cId) {
		// Each call starts a new thread running ChapterFetchTask for cId, off the UI thread.
		new Thread(new ChapterFetchTask(this, cId)).start();
	}

	/**
	 * Checks only that <bookDir><bookId>.iyd/<cId>.iyd2 exists; an empty file counts as present.
	 */
	static boolean chapterFileExists(String bookId, String cId) {
		String path = AppConfig.bookDir + bookId + ".iyd/" + cId
				+ ".iyd2";
		return new File(path).exists();
	}

	/**
	 * Requests the whole catalogue plus path 107 for the book with code -1; the loading panel
	 * shows the generic loading text for updateChapter, otherwise the catalogue-update text.
	 */
	private void downloadUpdate() {
		state = 1;
		downloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				buildPageRequest(bookId, 0, 99999), -1);
		if (updateChapter) {
			setViewState(1);
		} else {
			setViewState(3);
		}
	}

	/**
	 * Reads "pop" into popType first, so popType changes even when later parsing fails. Only
	 * "dl_parase" yields a ChapterInfo, marked isDown 1; it also copies author and status into
	 * bookInfo, creating it if needed, and saves the feetype preference. A missing key returns
	 * null, and an unparsable price becomes 0.
	 */
	private ChapterInfo parseChapter(String data) {
		ChapterInfo ci = null;
		if (data == null) {
			return ci;
		}
		try {
			JSONObject rsp = new JSONObject(data);
			popType = rsp.getString("pop");
			if ("dl_parase".equals(popType)) {
				JSONObject jsonChapter = rsp.getJSONObject("chapter");
				ChapterInfo chapter = new ChapterInfo();
				chapter.chapterId = jsonChapter.getString("cId");
				chapter.name = jsonChapter.getString("cName");
				chapter.isFree = jsonChapter.getInt("isFree");
				chapter.packOrder = jsonChapter.getInt("packOrder");
				chapter.order = jsonChapter.getInt("order");
				chapter.isDown = 1;
				try {
					String feeStr = jsonChapter.getString("price");
					chapter.fee = Float.parseFloat(feeStr);
				} catch (NumberFormatException e) {
					chapter.fee = 0;
				}
				JSONObject jsonBook = rsp.getJSONObject("book");
				if (bookInfo == null) {
					bookInfo = new BookInfo();
				}
				bookInfo.author = jsonBook.getString("bookAuthor");
				bookInfo.status = jsonBook.getString("status");
				int fee = rsp.getInt("feetype");
				com.velvinor.reader.zlibrary.core.options.StringPreference p = new com.velvinor.reader.zlibrary.core.options.StringPreference(
						"feetype", "bookid_" + bookId, null);
				p.setValue("" + fee);
				ci = chapter;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ci;
	}

	/**
	 * Two lines as in buildChapterRequest: path 45 for a catalogue page, then path 107 for the
	 * same resourceId.
	 */
	private byte[] buildPageRequest(String resourceId, int pageIndex,
			int pageNum) {
		String loc = BookCityApi.getPath(45);
		loc = loc + "&pageIndex=" + pageIndex + "&pageNum=" + pageNum
				+ "&resourceId=" + resourceId;
		loc = loc + "\t\t\t\n";
		loc = loc + BookCityApi.getPath(107);
		loc = loc + "&resourceId=" + resourceId;
		return loc.getBytes();
	}

	/**
	 * With no pack order from the extras it uses getNextPackOrder, and buildPackName needs that
	 * value set. From the reader's end page it sends buildPackRequest with chapterId and code 159,
	 * otherwise buildPayRequest with the pack order and code 157; both save to the zip path that
	 * unzipAndOpenBook reads.
	 */
	final void downloadZip() {
		if (packOrder == null) {
			packOrder = BookDownLoad.getNextPackOrder(this, bookId) + "";
		}

		String devToken = PushConfig.getInstance().getDeviceToken(this);
		// Lists the pack's chapters already on disk, joined by "_", and resets pendingCount as a
		// side effect.
		String cid = buildPackName();

		if (null != position  && position.equals("endpage")) {
		chapterDownloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				BookCityApi.buildPackRequest(bookId, chapterId, cid, devToken,
						confirmMode), 159, AppConfig.bookDir + bookId
						+ ".iyd/" + "zip");
		}else{
			chapterDownloader.send("http://z.reader.example/mobile/serverx/android/5.6",
					BookCityApi.buildPayRequest(bookId, packOrder, cid, devToken,
							confirmMode), 157, AppConfig.bookDir + bookId
							+ ".iyd/" + "zip");
		}
		state = 1;
		setViewState(1);
	}

	final void requestBookDetail() {
		// Asks for the book detail with code 13.
		downloader.send("http://z.reader.example/mobile/serverx/android/5.6",
				BookCityApi.buildBookDetailRequest(bookId), 13);
		state = 1;
	}

	/**
	 * parseChapter must run first because saveChapter, reached through hasValidContent, names the
	 * file after currentChapter. Returns true only for a dl_parase response whose content was
	 * written, and only then updates the shelf row and marks the chapter downloaded.
	 */
	final boolean handleChapterResponse(String data) {
		currentChapter = parseChapter(data);
		boolean hasContent = false;
		if (currentChapter != null) {
			if ("dl_parase".equals(popType)) {
				if (hasValidContent(data)) {
					hasContent = true;
					updateBookInfo();
					updateChapterState(currentChapter.chapterId, "1");
				}
			}
		}
		return hasContent;
	}

	/**
	 * Any parse failure leaves value null and returns false without writing; otherwise the result
	 * is whether saveChapter wrote the file.
	 */
	private boolean hasValidContent(String data) {
		boolean valid = false;
		if (data == null) {
			return valid;
		}
		String value = null;
		try {
			JSONObject json = new JSONObject(data);
			JSONObject jsonChapter = json.getJSONObject("chapter");
			value = jsonChapter.getString("content");
		} catch (Exception ex) {
		}

		if (value != null) {
			boolean saved = saveChapter(value);
			valid = saved;
		}
		return valid;
	}

	/**
	 * Parses a JSON array of chapters; every entry gets isDown 1 and an unparsable price becomes
	 * 0. Returns null when the file is missing or when any entry lacks a required key.
	 */
	private ChapterInfo[] loadChapterListFile(String filename) {
		ChapterInfo[] chapters = null;
		if (filename != null && new File(filename).exists()) {
			String data = readTextFile(filename);
			try {
				JSONArray json = new JSONArray(data);
				chapters = new ChapterInfo[json.length()];
				for (int i = 0; i < json.length(); i++) {
					chapters[i] = new ChapterInfo();
					chapters[i].chapterId = json.getJSONObject(i).getString(
							"cId");
					chapters[i].name = json.getJSONObject(i).getString(
							"cName");
					chapters[i].order = json.getJSONObject(i)
							.getInt("order");
					chapters[i].isDown = 1;
					chapters[i].isFree = json.getJSONObject(i)
							.getInt("isFree");
					chapters[i].packOrder = json.getJSONObject(i)
							.getInt("packOrder");
					try {
						String feeStr = json.getJSONObject(i).getString(
								"price");
						chapters[i].fee = Float.parseFloat(feeStr);
					} catch (NumberFormatException e) {
						chapters[i].fee = 0;
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		return chapters;
	}

	/**
	 * 更新书架中该书的阅读时间
	 */
	private void updateMyBookDate() {
		String query = "UPDATE mybooks SET date=? where bookid=? and userid=?;";
		// Stored as epoch milliseconds in text form.
		long date = System.currentTimeMillis();
		String[] strArray = new String[3];
		strArray[0] = date + "";
		strArray[1] = bookId;
		strArray[2] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.execute(query, strArray);
		db.close();
	}

	/**
	 * Overwrites <bookId>.iyd/<chapterId>.iyd2 with the content encoded in the platform charset.
	 * Since the name ends with the chapter id, ByteTransform is skipped only for ids ending in
	 * bookinfo, list or chapters. Returns false on any I/O error.
	 */
	private boolean saveChapter(String data) {
		boolean success = false;
		if (data == null) {
			return success;
		}
		String dirname = AppConfig.bookDir + bookId + ".iyd/";
		File idDir = new File(dirname);
		if (!idDir.exists()) {
			idDir.mkdirs();
		}
		String cChapterId = currentChapter.chapterId;
		String path = dirname + cChapterId + ".iyd2";

		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(f);
			byte[] rdata = data.getBytes();
			String name = f.getName();
			if (!(name.endsWith("bookinfo.iyd2")
					|| name.endsWith("list.iyd2") || name
						.endsWith("chapters.iyd2"))) {
				// ByteTransform changes rdata in place before it is written; the log records the
				// file name and ByteTransform's current value as an int.
				ByteTransform.transform(rdata, 0L);
				writeDownloadLog(AppConfig.bookDir + bookId
						+ ".iyd" + "/", "bdsave" + name
						+ (int) ByteTransform.getInstance().getValue());
			}
			outputStream.write(rdata);
			outputStream.flush();
			outputStream.close();
			success = true;
		} catch (FileNotFoundException e) {
			success = false;
		} catch (IOException e) {
			success = false;
		} finally {
			// Closes the stream when write threw; a second close after the successful path is
			// harmless.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return success;
	}

	/**
	 * Only an existing cloud bookmark for the book is updated, with the current chapter id, status
	 * "add" and command 102. With no record or no parsed chapter nothing happens.
	 */
	final void addCloudRecord() {
		if (bookId == null) {
			return;
		}
		if (currentChapter == null) {
			return;
		}
		BookmarkRecord record = CloudManager.findBookmark(bookId);
		if (record != null) {
			record.chapterId = currentChapter.chapterId;
			record.status = "add";
			record.command = 102;
			CloudBookmarkFactory factory = new CloudBookmarkFactory(this);
			factory.add(record);
		}
	}

	final boolean openBookInReader() {
		// Only regenerates list.iyd2 and always reports true; bookInfo must be set.
		writeDownloadList(bookId, bookInfo.bookName, bookInfo.author);
		return true;
	}

	/**
	 * Posts a notification carrying the order's url, the book id and the BookInfo, fetches the
	 * cover when opened from a web view, then closes. orderInfo must be set.
	 */
	final void notifyDownloadComplete() {
		Bundle data = new Bundle();
		data.putString("url", orderInfo.url);
		data.putString("bookid", bookId);
		data.putSerializable("bookinfo", bookInfo);
		NotificationSender sender = new NotificationSender(this, data);
		sender.send();
		if (webView) {
			requestCover();
		}
		closeDownload();
	}

	final void closeDownload() {
		// Finishes the open downloadDialog instance first, if it is still alive, so no dialog
		// remains after this screen closes.
		if (downloadDialog.activity != null
				&& !downloadDialog.activity.isFinishing()) {
			downloadDialog.activity.finish();
		}
		finish();
	}

	final void showErrorAndClose(String msg) {
		// The network-failure text opens retry dialog 6 and the book-detail text opens dialog 7;
		// any other message is shown as a toast and the screen closes.
		if (networkErrorMsg.equals(msg)) {
			showDownloadDialog(6, "");
		} else if (introPageMsg.equals(msg)) {
			showDownloadDialog(7, "");
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			closeDownload();
		}
	}

	/** 从数据库读取图书的章节列表 */
	public static List loadChapters(Context context, String bk_id) {
		// Columns are read by position: 2 chapterid, 3 orderid, 4 name, 5 isdown, 6 isfree, 7
		// packorder, 8 fee, so a change to the table layout affects every reader of these indexes.
		// Returns an empty list, not null, when there are no rows.
		List chapters = new ArrayList();
		String sql_order = "SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = bk_id;
		arrayOfString[1] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(context);
		db.open();
		Cursor cursor_order = db.query(sql_order, arrayOfString);
		while (cursor_order.moveToNext()) {
			ChapterInfo chapterInfo = new ChapterInfo();
			chapterInfo.chapterId = cursor_order.getString(2);
			chapterInfo.name = cursor_order.getString(4);
			chapterInfo.order = cursor_order.getInt(3);
			chapterInfo.isDown = cursor_order.getInt(5);
			chapterInfo.isFree = cursor_order.getInt(6);
			chapterInfo.packOrder = cursor_order.getInt(7);
			chapterInfo.fee = cursor_order.getFloat(8);
			chapters.add(chapterInfo);
		}
		cursor_order.close();
		db.close();
		return chapters;
	}

	/**
	 * 返回最后一个已下载章节之后的章节所在的包序号,没有则为0
	 */
	public static int getNextPackOrder(Context context, String bookId) {
		// Example: chapters with orderid 1 to 5, where 1 to 3 are downloaded and chapter 4 has
		// packorder 2, give maxOrder 3 and return 2. With nothing downloaded, or with the final
		// chapter already downloaded, the result is 0.
		String sql = "SELECT orderid FROM chapterlist WHERE bookid=? and isdown = 1 and userid=? ORDER BY orderid DESC;";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = bookId;
		arrayOfString[1] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(context);
		db.open();
		Cursor cursor = db.query(sql, arrayOfString);
		int maxOrder = -1;
		if (cursor.moveToFirst()) {
			maxOrder = cursor.getInt(cursor
					.getColumnIndex("orderid"));
		}
		cursor.close();
		int order = 0;
		if (maxOrder != -1) {
			cursor = db.query(
					"SELECT * FROM chapterlist WHERE bookid=? and userid=? and orderid>? ORDER BY orderid;",
					new String[] { bookId, UserInfo.getUserId(), maxOrder + "" });
			if (cursor.moveToFirst()) {
				order = cursor.getInt(cursor
						.getColumnIndex("packorder"));
			}
			cursor.close();
		}
		db.close();
		return order;
	}

	final void startUnzip() {
		// Starts UnzipThread before resetting the bar; state 2 makes the back key show only a wait
		// toast while the thread runs.
		new UnzipThread(this).start();
		state = 2;
		progressBar.setProgress(0);
		percentText.setText("0%");
		statusText.setText("解压中");
	}

	/**
	 * Unpacks the zip into the book folder and fails when no file was extracted. It then reloads
	 * BookInfo from bookinfo.iyd2 when opened from a web view or when none was known, rewrites
	 * list.iyd2, creates or updates the shelf row, stamps its date and removes the book from
	 * CloudManager. Any exception returns false and keeps the zip.
	 */
	public boolean unzipAndOpenBook() {
		File z = null;
		try {
			if (unzipBook(AppConfig.bookDir + bookId
					+ ".iyd" + "/" + "zip", AppConfig.bookDir
					+ bookId + ".iyd" + "/") <= 0) {
				return false;
			}
			if (webView || bookInfo == null) {
				bookInfo = readBookInfo();
			}
			writeDownloadList(bookInfo.bookId, bookInfo.bookName,
					bookInfo.author);
			insertMyBook();
			updateMyBookDate();
			CloudManager.removeBook(bookId);
			z = new File(AppConfig.bookDir
					+ bookId + ".iyd" + "/" + "zip");
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		// 解压成功后删除压缩包
		if (z != null && z.exists()) {
			z.delete();
		}
		return true;
	}

	/**
	 * isDown is passed as "1" or "0" text; the database is opened and closed for each call.
	 */
	private void updateChapterState(String chapterId, String isDown) {
		String query = "UPDATE chapterlist SET isdown=? WHERE chapterid=? and userid =?;";
		String[] arrayOfString = new String[3];
		arrayOfString[0] = isDown;
		arrayOfString[1] = chapterId;
		arrayOfString[2] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.execute(query, arrayOfString);
		db.close();
	}

	/**
	 * Appends "[yy/MM/dd_HH:mm:ss] message" and a newline to .downloadlog inside bookpath, which
	 * callers pass with a trailing slash. The prefix and newline take 21 bytes, so the limit
	 * allows about 1000 such lines: for a 30-character message, 51000 bytes. Past it the file
	 * becomes .downloadlog.bak, replacing any older backup, and a new log starts.
	 */
	private boolean writeDownloadLog(String bookpath, String message) {
		boolean success = false;
		if (bookpath != null && message != null) {
			File file = new File(bookpath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String filename = bookpath + ".downloadlog";
			File f = new File(filename);
			// 日志过大时转存为.bak
			if (f.exists() && f.length() > (21 + message.length()) * 1000) {
				File f2 = new File(filename + ".bak");
				if (f2.exists()) {
					f2.delete();
				}
				f.renameTo(f2);
				f = new File(filename);
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(f, true);
				SimpleDateFormat fm = new SimpleDateFormat(
						"[yy/MM/dd_HH:mm:ss] ");
				String date = fm.format(new Date(System.currentTimeMillis()));
				String logMsg = date + message + "\n";
				outputStream.write(logMsg.getBytes());
				outputStream.flush();
				outputStream.close();
				success = true;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return success;
	}

	final void requestCover() {
		// Downloads the cover with code 11 only when CoverFiles has not cached the preview URL,
		// passing the value CoverFiles derives from that URL.
		if (!CoverFiles.getInstance(this).isCached(bookInfo.previewUrl)) {
			downloader.send(bookInfo.previewUrl, 11, CoverFiles.getInstance(this)
					.getLetters(bookInfo.previewUrl));
		}
	}

	/**
	 * Hands the "rechareInfo" object, spelled as in the server response, to RechargeAgent for the
	 * current user. Null data or a missing key starts nothing.
	 */
	public void startRecharge(String data) {
		if (data == null) {
			return;
		}
		RechargeAgent agent = new RechargeAgent(this, "YOUR_RECHARGE_APP_ID" , UserInfo.getUserId());
		try {
			JSONObject json = new JSONObject(data);
			agent.start(json.getJSONObject("rechareInfo").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when billingInfo holds exactly one entry; missing data or parse errors give false.
	 */
	public boolean hasSingleProduct(String data) {
		boolean single = false;
		if (data != null) {
			try {
				if (new JSONObject(data).getJSONObject("rechareInfo")
						.getJSONObject("productList")
						.getJSONArray("billingInfo").length() == 1) {
					single = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return single;
	}

	/**
	 * tag, pop and msg are required, and a missing one makes the result null. Every other field is
	 * optional and defaults to 0 or an empty string; without an "order" object the pack fields
	 * keep PayInfo's defaults. A failed notice lookup leaves the static notice unchanged.
	 */
	public static PayInfo parseOrderInfo(String responseString) {
		PayInfo payInfo = null;
		if (responseString == null) {
			return payInfo;
		}
		payInfo = new PayInfo();
		try {
			JSONObject responseJson = new JSONObject(responseString);
			int tag = responseJson.getInt("tag");
			String pop = responseJson.getString("pop");
			String msg = responseJson.getString("msg");
			try {
				notice=responseJson.getJSONObject("rechareInfo").getJSONObject("productList").
				getJSONArray("billingInfo").getJSONObject(0).getJSONArray("product").
				getJSONObject(0).getString("notice");
			} catch (Exception e) {
				e.printStackTrace();
			}

			int sendDelay = responseJson.optInt("sendDelay");
			int activeStatus = responseJson.optInt("activeStatus");
			int monthStatus = responseJson.optInt("monthStatus");
			int flag = responseJson.optInt("flag");

			int remain = responseJson.optInt("remain");

			String vipTip = responseJson.optString("vipHelp");
			String monthTip = responseJson.optString("monthHelp");
			String activeTip = responseJson.optString("activeHelp");
			String payPage = responseJson.optString("url");

			JSONObject packJson = responseJson.optJSONObject("order");
			if (packJson != null) {
				payInfo.from = packJson.optString("from");
				payInfo.to = packJson.optString("to");
				payInfo.orderId = packJson.optString("id");
				payInfo.size = packJson.optInt("size");
				payInfo.point = packJson.optInt("point");
				payInfo.packType = packJson.optString("packType");
				payInfo.bookName = packJson.optString("bookName");
			}

			payInfo.tag = tag;
			payInfo.activeStatus = activeStatus;
			payInfo.pop = pop;
			payInfo.msg = msg;
			payInfo.monthStatus = monthStatus;
			payInfo.flag = flag;
			payInfo.remain = remain;
			payInfo.vipHelp = vipTip;
			payInfo.monthHelp = monthTip;
			payInfo.activeHelp = activeTip;
			payInfo.url = payPage;
			payInfo.sendDelay = sendDelay;

		} catch (JSONException e) {
			payInfo = null;
		}
		return payInfo;
	}

	/**
	 * Returns null for null or empty text, otherwise records from the "bookLabel" array. A
	 * malformed entry stops parsing and keeps the records read before it, so the list may be
	 * partial or empty.
	 */
	static List parseBookmarks(String data) {
		List list;
		if (data != null && !"".equals(data)) {
			list = new ArrayList();
			try {
				JSONArray jsonArray = new JSONObject(data).getJSONArray("bookLabel");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						BookmarkRecord record = new BookmarkRecord();
						record.resourceId = jsonObject.getString("resourceId");
						record.keyword = jsonObject.getString("keyword");
						record.chapterId = jsonObject.getString("chapterId");
						record.chapterOffset = jsonObject.getLong("chaptOffset");
						record.status = jsonObject.getString("status");
						record.localCreateDate = jsonObject.getLong("localCDate");
						list.add(record);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			list = null;
		}
		return list;
	}

	/**
	 * type is both the "flag" extra and the request code, which is how onActivityResult knows
	 * which dialog answered. Order details are added only when orderInfo exists, and notice only
	 * when it is non-empty.
	 */
	void showDownloadDialog(int type, String msg) {
		Bundle bundle = new Bundle();
		bundle.putInt("flag", type);
		bundle.putString("message", msg);
		if (orderInfo != null) {
			bundle.putInt("remain", orderInfo.remain);
			bundle.putString("from", orderInfo.from);
			bundle.putString("to", orderInfo.to);
			bundle.putInt("size", orderInfo.size);
			bundle.putInt("point", orderInfo.point);
			bundle.putString("pop", orderInfo.pop);
			bundle.putString("packtype", orderInfo.packType);
			bundle.putString("bookname", orderInfo.bookName);
		}
		
		if(null != notice && !notice.equals("")){
			bundle.putString("notice",notice);
		}
       
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, downloadDialog.class);
		startActivityForResult(intent, type);
	}

	void notifyReader(boolean repaint) {
		// Does nothing when no ChapterPanel is showing.
		if (ChapterPanel.current != null) {
			ChapterPanel.current.show(repaint);
		}
	}
	
	/**
	 * 1 and 3 show the loading panel without a bar but with different texts, 2 only changes the
	 * status text, and 4 switches to the progress panel showing the progress field. Other values
	 * change nothing.
	 */
	void setViewState(int viewState) {
		switch (viewState) {
		case 1:
			loadingLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			statusText.setText("加载中");
			hintText.setText("加载中，请稍候...");
			progressBar.setVisibility(View.INVISIBLE);
			break;

		case 2:
			loadingLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			statusText.setText("正在下载");
			break;

		case 3:
			loadingLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			statusText.setText("目录更新");
			hintText.setText("目录更新中，请稍候...");
			progressBar.setVisibility(View.INVISIBLE);
			break;

		case 4:
			loadingLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			statusText.setText("正在下载");
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String sms_result = "";
		switch (requestCode) {
		// Request 0: OK places the order, anything else closes.
		case 0:
			if (resultCode == RESULT_OK) {
				startOrder();
			} else {
				closeDownload();
			}
			break;
		// Request 1: with no payData or more than one product, the Pay screen opens with request
		// code 12; a single product goes straight to recharge.
		case 1:
			if (resultCode == RESULT_OK) {
				if (payData == null || !hasSingleProduct(payData)) {

					Intent intent = new Intent();
					intent.setClass(this, Pay.class);
					intent.putExtra("isQuickPay", quickPay);
					intent.putExtra("QuickPayData", quickPayData);
					intent.putExtra("sendDlay", orderInfo.sendDelay);
					intent.putExtra("showDialog", showDialog);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent,12);
				} else {
					startRecharge(payData);
				}
			} else {
				closeDownload();
			}
			break;
		// Request 2: OK fetches the book detail when asked for by the getbookinfo extra, otherwise
		// finishes with a notification.
		case 2:
			if (resultCode == RESULT_OK) {
				if (fetchBookInfo) {
					requestBookDetail();
				} else {
					notifyDownloadComplete();
				}
			} else {
				closeDownload();
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				cancelDownloads();
				closeDownload();
			}
			break;
		// Pay screen results. On OK the next step depends on orderInfo.pop, and an unknown pop
		// does nothing; a null result intent leaves sms_result empty.
		case 12:
		case 10664321:
			switch (resultCode) {
			case RESULT_OK:
				try {
					sms_result = data.getStringExtra("sms_result");
				} catch (Exception e) {
					sms_result = "";
				}

				if ("dlurl".equals(orderInfo.pop)) {
					notifyDownloadComplete();
				} else if ("dldirect".equals(orderInfo.pop)) {
					// With showDialog the pack is requested again through downloadZip; otherwise
					// the already saved zip is unpacked.
					if (showDialog) {
						downloadZip();
					} else {
						startUnzip();
					}
				} else if ("expressRecharge".equals(orderInfo.pop)) {
					startOrderWithSms(sms_result);
				} else if ("ucRecharge".equals(orderInfo.pop)) {
					startOrderWithSms(sms_result);
				}
				break;
			case RESULT_CANCELED:
				closeDownload();
				break;
			default:
				// Any other result code means the SMS step failed; the text matches neither
				// special message, so it is shown as a toast and the screen closes.
				showErrorAndClose("短信发送失败");
				break;
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				cancelDownloads();
				closeDownload();
			}
			break;
		// Request 6, the network error dialog: OK cancels and restarts the same download, cancel
		// closes.
		case 6:
			if (resultCode == RESULT_OK) {
				cancelDownloads();
				startDownload();
			} else if (resultCode == RESULT_CANCELED) {
				cancelDownloads();
				closeDownload();
			}
			break;
		case 7:
			// Request 7 closes this screen and opens the book-detail screen for the same book id.
			if (resultCode == RESULT_OK) {
				cancelDownloads();
				closeDownload();
				Intent intent = new Intent();
				intent.setClass(this, bookinfo.class);
				intent.putExtra("bookid", bookId);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Only touches an existing shelf row (sortid 1) for this user, setting its folder url, status
	 * and author from bookInfo; nothing is inserted when no row exists.
	 */
	private void updateBookInfo() {
		String[] args = new String[2];
		args[0] = bookId;
		args[1] = UserInfo.getUserId();
		String sql_url = "SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;";
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor_url = db.query(sql_url, args);
		if (cursor_url.moveToFirst()) {
			String url = AppConfig.bookDir + bookId + ".iyd"
					+ "/";
			String query_updatemybooks_bookurl = "UPDATE mybooks SET url=?,bookstatus=?,bookauthor=? WHERE bookid=? and userid=?;";
			String[] args2 = new String[5];
			args2[0] = url;
			args2[1] = bookInfo.status;
			args2[2] = bookInfo.author;
			args2[3] = bookId;
			args2[4] = UserInfo.getUserId();
			db.execute(query_updatemybooks_bookurl, args2);
		}
		cursor_url.close();
		db.close();
	}

	/** 通过bookid从书架读取图书的基本信息 */
	public static BookInfo queryBookInfo(Context context, String bk_id) {
		// Returns null when the user has no sortid 1 row; feeType comes from the saved preference,
		// not from the table.
		BookInfo bookInfo = null;
		String sql_getbookinfo = "SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;";
		String[] args_getbookinfo = new String[2];
		args_getbookinfo[0] = bk_id;
		args_getbookinfo[1] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(context);
		db.open();
		Cursor cursor_getbookinfo = db.query(sql_getbookinfo, args_getbookinfo);
		if (cursor_getbookinfo.moveToFirst()) {
			bookInfo = new BookInfo();
			bookInfo.bookId = (cursor_getbookinfo.getString(cursor_getbookinfo
					.getColumnIndex("bookid")));
			bookInfo.bookName = (cursor_getbookinfo.getString(cursor_getbookinfo
					.getColumnIndex("bookname")));
			bookInfo.author = (cursor_getbookinfo.getString(cursor_getbookinfo
					.getColumnIndex("bookauthor")));
			bookInfo.status = (cursor_getbookinfo.getString(cursor_getbookinfo
					.getColumnIndex("bookstatus")));
			bookInfo.starLevel = (cursor_getbookinfo.getInt(cursor_getbookinfo
					.getColumnIndex("starlevel")));

			bookInfo.feeType = getFeeType(bk_id);
		}
		cursor_getbookinfo.close();
		db.close();
		return bookInfo;
	}

	/**
	 * A plain path counts when it exists; a directory counts only if it holds at least two
	 * entries, so a folder with one file returns false.
	 */
	private boolean isChapterDownloaded(String path) {
		boolean success = true;
		File f = new File(path);
		if (f.isDirectory()) {
			String[] files = f.list();
			if (files == null || files.length <= 1) {
				success = false;
			}
		} else {
			success = f.exists();
		}
		return success;
	}

	/**
	 * Returns chapters from chapters.iyd2 whose id has no database row, checking each file entry
	 * against every row. With no rows every file entry is returned as loaded; with no readable
	 * file the list is empty.
	 */
	private ArrayList diffChapters() {
		ArrayList missing = new ArrayList();
		ChapterInfo[] dbArray = queryChapters();
		ChapterInfo[] fileArray = loadChapterListFile(AppConfig.bookDir + bookId
				+ ".iyd/" + "chapters.iyd2");
		if (dbArray != null && fileArray != null) {
			for (int i = 0; i < fileArray.length; i++) {
				int j = 0;
				while (j < dbArray.length) {
					if (fileArray[i].chapterId.equals(dbArray[j].chapterId)) {
						break;
					}
					j++;
				}
				if (j == dbArray.length) {
					ChapterInfo item = new ChapterInfo();
					item.chapterId = fileArray[i].chapterId;
					item.name = fileArray[i].name;
					item.order = fileArray[i].order;
					item.isDown = fileArray[i].isDown;
					item.isFree = fileArray[i].isFree;
					item.packOrder = fileArray[i].packOrder;
					item.fee = fileArray[i].fee;
					missing.add(item);
				}
			}
		} else if (dbArray == null && fileArray != null) {
			for (int i = 0; i < fileArray.length; i++) {
				missing.add(fileArray[i]);
			}
		}
		return missing;
	}

	/**
	 * Example: pack 2 holds c7, c8 and c9, and only c7 has a file: the result is "c7" and
	 * pendingCount is 2. If all three exist the result is "c7_c8_c9" and pendingCount becomes 100.
	 * packOrder must be set.
	 */
	private String buildPackName() {
		String chapterId = "";
		pendingCount = 0;
		List chapters = loadChapters(this, bookId);
		if (chapters == null) {
			pendingCount = 100;
			return chapterId;
		}
		for (int i = 0; i < chapters.size(); i++) {
			ChapterInfo chapter = (ChapterInfo) chapters.get(i);
			if (packOrder.equals("" + chapter.packOrder)) {
				if (chapterFileExists(bookId, chapter.chapterId)) {
					chapterId = chapterId + chapter.chapterId + "_";
				} else {
					pendingCount++;
				}
			}
		}
		if (!chapterId.equals("")) {
			chapterId = chapterId.substring(0, chapterId.length() - 1);
		}
		if (pendingCount == 0) {
			pendingCount = 100;
		}
		return chapterId;
	}

	/**
	 * 从数据库读取当前图书的章节列表
	 */
	private ChapterInfo[] queryChapters() {
		// Returns null when the book has no rows or reading fails; column positions match
		// loadChapters.
		ChapterInfo[] items = null;
		String sql = "SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;";
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		Cursor cursor = db.query(sql, new String[] { bookId,
				UserInfo.getUserId() });
		try {
			int count = cursor.getCount();
			if (count > 0) {
				int j = 0;
				items = new ChapterInfo[count];
				while (cursor.moveToNext()) {
					items[j] = new ChapterInfo();
					items[j].chapterId = (cursor.getString(2));
					items[j].name = (cursor.getString(4));
					items[j].order = (cursor.getInt(3));
					items[j].isDown = (cursor.getInt(5));
					items[j].isFree = (cursor.getInt(6));
					items[j].packOrder = (cursor.getInt(7));
					items[j].fee = (cursor.getFloat(8));
					j++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		cursor.close();
		db.close();
		return items;
	}

	/**
	 * 把chapters.iyd2中有而数据库中没有的章节写入数据库
	 */
	private void addMissingChapters() {
		// Each missing chapter is inserted through insertChapter, which uses the database instance
		// without opening it.
		ArrayList ls = diffChapters();
		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				ChapterInfo item = (ChapterInfo) ls.get(i);
				insertChapter(item);
			}
		}
	}

	/**
	 * Defaults to 13 when the preference is missing, empty or not a number.
	 */
	public static int getFeeType(String bookId) {
		com.velvinor.reader.zlibrary.core.options.StringPreference p = new com.velvinor.reader.zlibrary.core.options.StringPreference(
				"feetype", "bookid_" + bookId, null);
		String tmp = p.getValue();
		int feeType = 13;
		if (tmp != null && !"".equals(tmp)) {
			try {
				feeType = Integer.valueOf(tmp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return feeType;
	}

	/**
	 * True only for an available active network of Wi-Fi type; no active network gives false.
	 */
	final boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}

	/**
	 * Reads the whole file with one read call into a buffer sized from its length and decodes it
	 * with the platform charset. Returns null when the file does not exist or reading throws.
	 */
	String readTextFile(String file) {
		String data = null;
		File f = new File(file);
		if (f.exists()) {
			byte[] bytes = new byte[(int) f.length()];
			InputStream input = null;
			try {
				input = new FileInputStream(f);
				input.read(bytes);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				return data;
			}
			data = new String(bytes);
		}
		return data;
	}

	private BookInfo readBookInfo() {
		// Returns null when bookinfo.iyd2 is missing or cannot be parsed.
		BookInfo bi = null;
		String path = AppConfig.bookDir + bookId + ".iyd"
				+ "/bookinfo.iyd2";
		String data = readTextFile(path);
		if (data != null) {
			bi = parseBookInfoJson(data);
		}
		return bi;
	}

	/**
	 * Most keys are required, and any missing one makes the whole result null; commentSize,
	 * packSum and lastChapter are optional. category and categoryName both come from
	 * "bookCategory".
	 */
	private BookInfo parseBookInfoJson(String data) {
		BookInfo info = null;
		if (data != null) {
			try {
				JSONObject rsp = new JSONObject(data);
				BookInfo parsed = new BookInfo();
				parsed.status = rsp.getString("status");
				parsed.previewUrl = rsp.getString("previewUrl");
				parsed.bookName = rsp.getString("bookName");
				parsed.fee = rsp.getString("fee");
				parsed.summary = rsp.getString("summary");
				parsed.bookId = rsp.getString("bookID");
				parsed.category = rsp.getString("bookCategory");
				parsed.categoryId = rsp.getString("bookCategoryId");
				parsed.author = rsp.getString("bookAuthor");
				parsed.updateTime = rsp.getString("updateTime");
				parsed.starLevel = rsp.getInt("starLevel");
				parsed.copyRight = rsp.getString("copyRight");
				parsed.incipit = rsp.getString("incipit");
				parsed.commentSize = rsp.optInt("commentSize");
				parsed.packSum = rsp.optInt("packSum");
				JSONObject lastChapter = rsp.optJSONObject("lastChapter");
				if (lastChapter != null) {
					parsed.lastChapterName = lastChapter.getString("cName");
				}
				parsed.ticketsNum = rsp.getInt("ticketsNum");
				parsed.categoryName = rsp.getString("bookCategory");
				info = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Returns whether the user's shelf row exists; when it does, its url is set to the book folder
	 * and its status is taken from bookInfo. insertMyBook relies on a false result to insert a row
	 * instead.
	 */
	private boolean updateBookUrl(String bk_id) {
		boolean has = true;
		String sql_bookurl = "SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;";
		String[] args_bookurl = new String[2];
		args_bookurl[0] = bk_id;
		args_bookurl[1] = UserInfo.getUserId();
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();

		Cursor cursor = db.query(sql_bookurl, args_bookurl);
		if (cursor.moveToFirst()) {
			String url = AppConfig.bookDir + bk_id + ".iyd"
					+ "/";
			String query_updatemybooks_bookurl = "UPDATE mybooks SET url=?,bookstatus=? WHERE bookid=? and userid=?;";
			String[] args2 = new String[4];
			args2[0] = url;
			args2[1] = bookInfo.status;
			args2[2] = bk_id;
			args2[3] = UserInfo.getUserId();
			db.execute(query_updatemybooks_bookurl, args2);

			cursor.close();
			db.close();

		} else {
			cursor.close();
			db.close();
			has = false;
		}

		return has;
	}

	/**
	 * Updates the shelf row when present, otherwise inserts one from bookInfo with the current
	 * time as date, isread "0" and sortid 1. Nothing happens when there is no row and no bookInfo.
	 */
	private void insertMyBook() {
		boolean has = updateBookUrl(bookId);
		if (!has && bookInfo != null) {
			String bookPath = AppConfig.bookDir + bookId + ".iyd"
					+ "/";
			String idStr = bookInfo.bookId;
			String nameStr = bookInfo.bookName;
			String authorStr = bookInfo.author;
			String statusStr = bookInfo.status;
			String levelStr = bookInfo.starLevel + "";
			String urlStr = bookPath;
			String timeStr = System.currentTimeMillis() + "";
			String useridStr = UserInfo.getUserId();
			String pinyinStr = PinyinUtil.trimTo(bookInfo.bookName, 100);
			String pictureStr = "0";

			String category;
			String categoryId;
			category = bookInfo.categoryName;
			categoryId = bookInfo.categoryId;

			String lastchapter;
			lastchapter = "/"
					+ CoverFiles.getInstance(this).getPinyin(bookInfo.previewUrl);
			String sortidStr = "1";
			String query_insertmybooks = "INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter,sortid) "
					+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			Object[] objects_1 = new Object[14];
			objects_1[0] = idStr;
			objects_1[1] = nameStr;
			objects_1[2] = authorStr;
			objects_1[3] = statusStr;
			objects_1[4] = levelStr;
			objects_1[5] = urlStr;
			objects_1[6] = timeStr;
			objects_1[7] = useridStr;
			objects_1[8] = pinyinStr;
			objects_1[9] = pictureStr;
			objects_1[10] = category;
			objects_1[11] = categoryId;
			objects_1[12] = lastchapter;
			objects_1[13] = sortidStr;
			BookDatabase db = BookDatabase.getInstance(this);
			db.open();
			db.execute(query_insertmybooks, objects_1);
			db.close();
		}
	}

	/**
	 * Numbers are stored as text, and the statement runs without open or close, so it relies on
	 * the caller's open database and transaction.
	 */
	private void insertChapter(ChapterInfo info) {
		if (info != null) {
			String insertSql = "INSERT INTO chapterlist(bookid,chapterid,orderid,name,isdown,isfree,packorder,fee,userid) VALUES(?,?,?,?,?,?,?,?,?);";
			Object[] args = new Object[9];
			args[0] = bookId;
			args[1] = info.chapterId;
			args[2] = info.order + "";
			args[3] = info.name;
			args[4] = (info.isDown + "");
			args[5] = (info.isFree + "");
			args[6] = (info.packOrder + "");
			args[7] = (info.fee + "");
			args[8] = UserInfo.getUserId();
			BookDatabase.getInstance(this).execute(insertSql, args);
		}
	}

	/**
	 * 用新的章节列表替换数据库中该书的章节记录
	 */
	private void saveChapterList(ChapterInfo[] cl) {
		BookDatabase db = BookDatabase.getInstance(this);
		db.open();
		db.beginTransaction();

		String delcmd = "DELETE FROM chapterlist WHERE bookid=? and userid=?;";
		// Deletion and reinsertion run in one transaction, so an exception rolls back to the old
		// rows. isDown is recomputed from the files on disk, and a null or empty list leaves the
		// table unchanged.
		if (cl != null && cl.length != 0) {
			try {
				db.execute(delcmd,
						new Object[] { bookId, UserInfo.getUserId() });
				for (int i = 0; i < cl.length; i++) {
					String zipPath = AppConfig.bookDir + bookId
							+ ".iyd" + "/" + cl[i].chapterId + ".iyd2";
					if (isChapterDownloaded(zipPath)) {
						cl[i].isDown = 1;
					} else {
						cl[i].isDown = 0;
					}
					insertChapter(cl[i]);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			db.close();
		} else {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Extracts each zip entry into outPathStr, marks its chapter downloaded and posts handler
	 * message 2 with the running count as arg1 for progress. Returns the number of files written.
	 * On any exception every file written so far is deleted, its chapter reset to isdown 0, and 0
	 * is returned.
	 */
	private int unzipBook(String srcFileStr, String outPathStr) {
		Vector toDelList = new Vector();
		int count = 0;
		ZipInputStream zinstream = null;
		ZipEntry zentry;
		FileInputStream fis = null;
		FileOutputStream fOutput = null;
		String zipname, filename;
		try {
			fis = new FileInputStream(srcFileStr);
			zinstream = new ZipInputStream(fis);
			byte[] buffer = new byte[20 * 1024];
			int size = 0;

			int nFolderCount = 0;
			while ((zentry = zinstream.getNextEntry()) != null) {
				zipname = zentry.getName();
				if (zentry.isDirectory()) {
					zipname = zipname.substring(0, zipname.length() - 1);

					(new File(outPathStr)).mkdirs();
					File arrayOffile = new File(outPathStr + File.separator
							+ zipname);
					// Entries whose canonical path falls outside the output folder, such as names
					// containing "../", abort the whole extraction.
					if (!isWithinDir(outPathStr, arrayOffile)) {
						throw new IOException("Invalid zip entry: " + zipname);
					}
					arrayOffile.mkdir();
					if (nFolderCount == 0)
						arrayOffile.toString();
					nFolderCount++;
				} else {
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream localDataOutputStream = new DataOutputStream(
							localByteArrayOutputStream);
					(new File(outPathStr)).mkdirs();

					// The extension after the last dot becomes iyd2, e.g. "c123.txt" becomes
					// "c123.iyd2"; names without a dot keep their name.
					if (zipname.lastIndexOf('.') > 0) {
						int i = zipname.lastIndexOf('.');
						filename = zipname.substring(0, i);
						zipname = filename + '.' + "iyd2";
					}

					File arrayOffile = new File(outPathStr + File.separator
							+ zipname);
					if (!isWithinDir(outPathStr, arrayOffile)) {
						throw new IOException("Invalid zip entry: " + zipname);
					}
					arrayOffile.createNewFile();
					toDelList
							.add(outPathStr + File.separator + zipname);
					fOutput = new FileOutputStream(arrayOffile);

					// The conditional groups as (a || b) ? true : c, so this is true for every
					// name that does not end with bookinfo.iyd2, list.iyd2 or chapters.iyd2.
					boolean needDecrypt = !(zipname.endsWith("bookinfo.iyd2")
							|| zipname.endsWith("list.iyd2") ? true : zipname
							.endsWith("chapters.iyd2"));
					while ((size = zinstream.read(buffer)) != -1) {
						if (needDecrypt) {
							ByteTransform.transform(buffer, 0L);
						}
						localDataOutputStream.write(buffer, 0, size);
					}
					if (needDecrypt) {
						writeDownloadLog(AppConfig.bookDir + bookId
								+ ".iyd" + "/", "bdunzip" + zipname
								+ (int) ByteTransform.getInstance().getValue());
					}
					fOutput.write(localByteArrayOutputStream.toByteArray());
					fOutput.flush();

					fOutput.close();
					localDataOutputStream.close();
					localByteArrayOutputStream.close();
					// The chapter id is the name up to the first dot, matching the chapterid
					// column.
					if(zipname.indexOf(".")>-1){
						updateChapterState(zipname.substring(0, zipname.indexOf(".")), "1");
					}else{
						
					    updateChapterState(zipname, "1");
					
					}
					count++;
					Message msg = handler.obtainMessage(2);
					msg.arg1 = count;
					msg.sendToTarget();
				}
			}
			zinstream.close();
			fis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// 出错时删除已解压的文件
			count = 0;
			// Removing the written files and resetting their chapters keeps the database from
			// listing chapters whose files are gone; the caller sees 0.
			for (int i = 0; i < toDelList.size(); i++) {
				new File((String) toDelList.elementAt(i)).delete();
				String delName = new File((String) toDelList.elementAt(i)).getName();
                if(delName.indexOf(".")>-1){
					updateChapterState(delName.substring(0, delName.indexOf(".")), "0");
				}else{
					
				updateChapterState(delName, "0");
				}
            }
			return count;
		} finally {
			if (fOutput != null) {
				try {
					fOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zinstream != null) {
				try {
					zinstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return count;
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the base, so for base
	 * "/s/b.iyd" a target "/s/b.iydx/f" is rejected although its text starts with the base.
	 */
	private static boolean isWithinDir(String dir, File target)
			throws IOException {
		String base = new File(dir).getCanonicalPath();
		String path = target.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return path.startsWith(base);
	}

	void loadChapter(String url, String bookName, String cId,
			boolean openChapter) {
		// With the reader already open and a chapter id, it opens or loads that chapter in place
		// and closes. Otherwise it makes sure the shelf row exists, finishes any running
		// ReaderActivity and starts a new one with the url as data; a ".pdf" suffix, in any case,
		// sets shujia.pdfMode.
		if (reopen && cId != null && ReaderActivity.bookView != null) {
			if(openChapter){
				ReaderActivity.bookView.openChapter(cId);
			}else{
				ReaderActivity.bookView.loadChapter(cId);
			}
				
			closeDownload();
				
			} else {	
			insertMyBook();
			if (ReaderActivity.instance != null) {
				ReaderActivity.instance.finish();
			}

			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, ReaderActivity.class);
			if (url != null) {
				updateMyBookDate();
				intent.setAction(Intent.ACTION_VIEW);
				Bundle bundle = new Bundle();
				bundle.putString("bookname", bookName);
				bundle.putString("origin", "interior");
				if (cId != null) {
					bundle.putString("chapterid", cId);
				}
				intent.putExtras(bundle);
				intent.setData(Uri.parse(url));
			}
			if (url != null && url.toLowerCase().endsWith(".pdf")) {
				shujia.pdfMode = true;
			} else {
				shujia.pdfMode = false;
			}
			startActivity(intent);
			closeDownload();
		}
	}


	/** The dialog's close button: asks as the back key does. */
	static class BackClickListener implements View.OnClickListener {
		private final BookDownLoad screen;

		BackClickListener(BookDownLoad screen) {
			this.screen = screen;
		}

		/**
		 * Sends a synthetic back key-down, so the close button gets the same toast or confirmation
		 * dialog as the hardware key.
		 */
		public void onClick(View v) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}
}
