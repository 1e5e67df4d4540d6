/*
 * Drives a dialog-style activity through numbered steps to fetch book or chapter-list data,
 * confirm an order, download a zipped chapter pack and finish with options to read the book.
 * showStep switches the visible layout and starts requests on two HttpRequester instances, which
 * report back through the shared Handler. unzip and unpackDownload extract the pack into the book
 * folder and mark chapters downloaded. writeListFile then rebuilds list.txt from the chapterlist
 * table and the files on disk. Every database helper opens BookShelfManager and releases it again
 * around its own queries.
 */
package com.miverel.bookcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.android.fbreader.Reader;
import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.AppEnvironment;
import com.miverel.sunshinereader.logo.BookInfo;
import com.miverel.sunshinereader.logo.ChapterInfo;
import com.miverel.sunshinereader.logo.ChapterList;
import com.miverel.sunshinereader.logo.ChapterListResult;
import com.miverel.sunshinereader.logo.PayInfo;
import com.miverel.user.UserSession;
import com.miverel.util.net.HttpRequester;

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
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The screens live in one layout; only the LinearLayout for the current step is visible, and step
 * 4 (progress) also shows while a step-1 download is started.
 */
public class DownloadBook extends Activity {
	Button cancelStep1Button;
	Button okStep2Button;
	Button cancelStep2Button;
	Button okStep3Button;
	Button cancelStep3Button;
	Button retryStep4Button;
	Button cancelStep4Button;
	Button readStep5Button;
	Button returnBookStep5Button;
	Button cancelStep5Button;
	TextView messageStep1;
	TextView messageStep2;
	TextView messageStep3;
	TextView titleStep4;
	TextView titleStep5;
	LinearLayout layoutStep1;
	LinearLayout layoutStep2;
	LinearLayout layoutStep3;
	LinearLayout layoutStep4;
	LinearLayout layoutStep5;
	RadioGroup radioGroupStep3;
	ProgressBar progressStep4;
	CheckBox checkBox;

	/**
	 * Filled from the launching intent's extras in onCreate; chapterId may later be replaced by a
	 * pack order number in step 1.
	 */
	String bookId;
	String orderId;
	String chapterId;
	String chapterName;
	String downloadUrl;
	String spareString;
	String orderFee;
	ChapterList chapterList;
	PayInfo payInfo;
	BookInfo bookInfo;

	boolean hideCanvas;
	boolean updateChapters;

	/**
	 * netLoader carries small requests (info, chapter list, order status), zipLoader writes pack
	 * archives to the book's zip file; both share the handler.
	 */
	HttpRequester netLoader;
	HttpRequester zipLoader;

	boolean orderPending;
	boolean downloadAllPending;

	/**
	 * Current step number, kept in sync by showStep so other code can check which screen is up.
	 */
	int step;
	/**
	 * Root of all book folders; each book uses basePath + bookId + ".miverel/".
	 */
	String basePath;
	boolean isPayOk;

	Handler handler;

	/**
	 * Builds basePath after ensuring AppEnvironment is initialized, because getStorageRoot is read
	 * here.
	 */
	public DownloadBook() {
		AppEnvironment.ensureInitialized();
		basePath = AppEnvironment.getStorageRoot() + "/BeldeRix/.books/";
		isPayOk = false;
		handler = new DownloadBookHandler(this);
	}

	/**
	 * Static wrapper so code holding only the activity reference can switch steps.
	 */
	static void goToStep(DownloadBook book, int step) {
		book.showStep(step);
	}

	/** Parses a downloaded chapter list and stores it in the database. */
	static void updateChapterList(DownloadBook book, byte[] data) {
		// Null or empty data is ignored silently; a parse that yields no chapter array only logs
		// and leaves the table unchanged.
		if (data != null && data.length != 0) {
			ChapterListResult result = AppConfig.parseChapterList(new String(data));
			if (result != null && result.chapters != null) {
				System.out.println("update db start " + System.currentTimeMillis());
				book.saveChapters(result.chapters);
				System.out.println("update db end " + System.currentTimeMillis());
			} else {
				System.out.println("clist = null,clist.chapter = null");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		// Non-OK results are ignored. When a whole-book download is pending it shows progress and
		// posts message 8; with a chapter id it fetches that chapter's pack plus the following
		// chapter ids; otherwise it asks for order status, using orderId if known or else the
		// first chapter entry.
		if (resultCode == RESULT_OK) {
			int select = radioGroupStep3.getCheckedRadioButtonId();
			System.out.println("select " + select);
			if (downloadAllPending) {
				showStep(4);

				handler.obtainMessage(8).sendToTarget();
			} else if (chapterId != null) {
				zipLoader
						.download("http://server.example/mobile/serverx/android/5.5",
								AppConfig
										.packDownloadParams(bookId,
												chapterId,
												getFollowingChapterIds(chapterId)),
								4, basePath + bookId + ".miverel/zip");
			} else {
				if (orderId != null) {
					netLoader.request("http://server.example/mobile/serverx/android/5.5",
							AppConfig.orderStatusParams(orderId), 3);
				} else {
					netLoader
							.request("http://server.example/mobile/serverx/android/5.5",
									AppConfig.chapterOrderParams(chapterList.entries[0].id), 3);
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Keeps the dialog at 90% of the screen width after rotation, e.g. 720 px wide gives 648
		// px.
		params.width = (int) (display.getWidth() * 0.9);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("DownloadBook:" + this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookcity_downloadbook);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Same 90% width sizing as onConfigurationChanged, applied once at creation.
		params.width = (int) (display.getWidth() * 0.9);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);

		Bundle extras = getIntent().getExtras();

		netLoader = new HttpRequester(this, handler);
		// The extra byte argument selects a second HttpRequester constructor, used for the archive
		// downloads.
		zipLoader = new HttpRequester(this, handler, (byte) 0);

		checkBox = (CheckBox) findViewById(R.id.CheckBox01);
		checkBox.setVisibility(View.GONE);

		layoutStep1 = (LinearLayout) findViewById(R.id.LinearLayout01);
		cancelStep1Button = (Button) findViewById(R.id.button_step1_cancle);
		layoutStep2 = (LinearLayout) findViewById(R.id.LinearLayout02);
		okStep2Button = (Button) findViewById(R.id.button_step2_ok);
		cancelStep2Button = (Button) findViewById(R.id.button_step2_cancle);
		layoutStep3 = (LinearLayout) findViewById(R.id.LinearLayout03);
		okStep3Button = (Button) findViewById(R.id.button_step3_ok);
		cancelStep3Button = (Button) findViewById(R.id.button_step3_cancle);
		radioGroupStep3 = (RadioGroup) findViewById(R.id.RadioGroup_step3);
		layoutStep4 = (LinearLayout) findViewById(R.id.LinearLayout04);
		retryStep4Button = (Button) findViewById(R.id.button_step4_retry);
		cancelStep4Button = (Button) findViewById(R.id.button_step4_cancle);
		progressStep4 = (ProgressBar) findViewById(R.id.ProgressBar_step4);
		layoutStep5 = (LinearLayout) findViewById(R.id.LinearLayout05);
		readStep5Button = (Button) findViewById(R.id.button_step5_read);
		returnBookStep5Button = (Button) findViewById(R.id.button_step5_returnbook);
		cancelStep5Button = (Button) findViewById(R.id.button_step5_cancle);
		messageStep1 = (TextView) findViewById(R.id.message_step1);
		messageStep2 = (TextView) findViewById(R.id.message_step2);
		titleStep4 = (TextView) findViewById(R.id.alertTitle_step4);
		titleStep5 = (TextView) findViewById(R.id.alertTitle_step5);
		messageStep3 = (TextView) findViewById(R.id.message_step3);

		// Any of these extras may be absent; later steps branch on which ones are null.
		bookId = extras.getString("bookid");
		chapterId = extras.getString("chapterid");
		chapterName = extras.getString("chaptername");
		orderId = extras.getString("orderId");
		orderFee = extras.getString("orderFee");
		downloadUrl = extras.getString("url");

		// Whole-book downloads warn the user when not on wifi
		if (orderId != null || orderFee != null || downloadUrl != null) {
			NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A missing active network counts as not wifi, so the toast also shows when offline.
			boolean wifi = info != null && info.isAvailable()
					&& info.getType() == ConnectivityManager.TYPE_WIFI;
			if (!wifi) {
				Toast.makeText(this, "下载全本图书会产生较多流量，建议您使用wlan下载。",
						Toast.LENGTH_LONG).show();
			}
		}

		hideCanvas = extras.getBoolean("hidecanval", false);
		updateChapters = extras.getBoolean("updateChapter", false);
		orderPending = false;
		downloadAllPending = false;

		bookInfo = (BookInfo) extras.getSerializable("bookinfo");
		// Without a BookInfo in the extras, it is rebuilt from the shelf row for this book and
		// user; if no row exists bookInfo stays null.
		if (bookInfo == null) {
			BookInfo info = null;

			BookShelfManager
					.getInstance(this)
					.open();

			Cursor cs = BookShelfManager
					.getInstance(this)
					.rawQuery("SELECT * FROM mybooks WHERE bookid=? and userid=?;",
							new String[] { bookId, UserSession.getUserId() });
			if (cs.moveToFirst()) {
				info = new BookInfo();
				info.bookId = cs.getString(cs.getColumnIndex("bookid"));
				info.name = cs.getString(cs.getColumnIndex("bookname"));
				info.author = cs.getString(cs.getColumnIndex("bookauthor"));
				info.status = cs.getString(cs.getColumnIndex("bookstatus"));
				info.starLevel = cs.getInt(cs.getColumnIndex("starlevel"));
			}
			cs.close();
			BookShelfManager.release();

			bookInfo = info;
		}

		// A known book goes straight to the download logic of step 1; an unknown book, or a
		// chapter-list refresh, starts at step 0 to fetch data first.
		if (bookInfo != null && !updateChapters) {
			step = 1;
		} else {
			step = 0;
		}
		showStep(step);
	}

	private void showStep(int s) {
		System.out.println("Step-" + s);

		// All layouts are hidden first so exactly one step's layout is left visible after the
		// switch.
		layoutStep1.setVisibility(View.GONE);
		layoutStep2.setVisibility(View.GONE);
		layoutStep3.setVisibility(View.GONE);
		layoutStep4.setVisibility(View.GONE);
		layoutStep5.setVisibility(View.GONE);

		step = s;

		switch (step) {
		case 0:
			layoutStep1.setVisibility(View.VISIBLE);
			// Step 0 fetches either the chapter list (request code 0) or book info (request code
			// 7), depending on updateChapters.
			if (updateChapters) {
				netLoader.request("http://server.example/mobile/serverx/android/5.5",
						AppConfig.chapterListParams(bookId), 0);
			} else {
				netLoader
						.request("http://server.example/mobile/serverx/android/5.5",
								AppConfig.bookInfoParams(bookId), 7);
			}
			cancelStep1Button.setOnClickListener(new InfoCancelListener(this));
			break;

		case 1:
			layoutStep1.setVisibility(View.VISIBLE);

			// A direct URL skips the pack lookup and downloads straight into the book's zip file.
			if (downloadUrl != null) {
				showStep(4);
				zipLoader.downloadFrom(downloadUrl, 4, basePath + bookId + ".miverel/zip");
				break;
			}
			if (orderId != null) {
				showStep(3);
				break;
			}
			if (chapterId == null) {
				// Continue with the pack that follows the last downloaded chapter
				String currentPackId = "";
				int currentOrderId = -1;
				int packOrder = 0;

				BookShelfManager.getInstance(this).open();

				Cursor cs = BookShelfManager
						.getInstance(this)
						.rawQuery(
								"SELECT orderid FROM chapterlist WHERE bookid=? and isdown = 1 and userid=? ORDER BY orderid DESC;",
								new String[] { bookId,
										UserSession.getUserId() });
				if (cs.moveToFirst()) {
					currentOrderId = cs.getInt(cs.getColumnIndex("orderid"));
				}
				cs.close();

				if (currentOrderId != -1) {
					// Ordered by orderid, so the packorder comes from the next chapter.
					cs = BookShelfManager
							.getInstance(this)
							.rawQuery(
									"SELECT * FROM chapterlist WHERE bookid=? and userid=? and orderid>? ORDER BY orderid;",
									new String[] { bookId,
											UserSession.getUserId(),
											currentOrderId + "" });
					if (cs.moveToFirst()) {
						packOrder = cs.getInt(cs.getColumnIndex("packorder"));
					}
					cs.close();
				}
				// Appending to the empty string turns the int into the string id used by the pack
				// download call.
				currentPackId += packOrder;

				BookShelfManager.release();

				chapterId = currentPackId;
			}
			// Always true at this point, because the branch above assigns chapterId when it was
			// null.
			if (chapterId != null) {
				showStep(4);
				// Sends the ids of chapters in this pack already on disk, so the request can
				// reference them.
				zipLoader
						.download("http://server.example/mobile/serverx/android/5.5",
								AppConfig
										.packDownloadParams(bookId,
												chapterId,
												getDownloadedChapterNames(chapterId)),
								4, basePath + bookId + ".miverel/zip");
			}

			cancelStep1Button.setOnClickListener(new PackCancelListener(this));
			break;

		case 2:
			layoutStep2.setVisibility(View.VISIBLE);
			okStep2Button.setOnClickListener(new ConfirmDownloadListener(this));
			cancelStep2Button.setOnClickListener(new ConfirmCancelListener(this));
			break;

		case 3:
			// On re-entry after an order was started, it skips the chooser and polls order status
			// instead.
			if (orderPending) {
				showStep(4);
				if (orderId != null) {
					netLoader.request("http://server.example/mobile/serverx/android/5.5",
							AppConfig.orderStatusParams(orderId), 3);
				} else {
					netLoader
							.request("http://server.example/mobile/serverx/android/5.5",
									AppConfig.chapterOrderParams(chapterList.entries[0].id), 3);
				}
				break;
			} else {
				checkBox.setChecked(false);
			}

			layoutStep3.setVisibility(View.VISIBLE);
			// With an orderId there is a single choice showing orderFee; otherwise one radio
			// button per chapter entry, with ids equal to their array index so check(0) selects
			// the first.
			if (orderId != null) {
				RadioButton b = new RadioButton(DownloadBook.this);
				b.setText(orderFee);
				b.setId(0);
				radioGroupStep3.addView(b);

				messageStep3.setText(orderFee);
			} else {
				for (int i = 0; i < chapterList.entries.length; i++) {
					RadioButton r = new RadioButton(DownloadBook.this);
					r.setText(chapterList.entries[i].title);
					r.setId(i);
					radioGroupStep3.addView(r);
				}
			}
			radioGroupStep3.check(0);
			okStep3Button.setOnClickListener(new OrderConfirmListener(this));
			cancelStep3Button.setOnClickListener(new OrderCancelListener(this));
			break;

		case 4:
			layoutStep4.setVisibility(View.VISIBLE);
			// Progress starts at 0% and retry stays disabled until something re-enables it.
			titleStep4.setText("正在下载(" + 0 + "%)");
			retryStep4Button.setEnabled(false);
			retryStep4Button.setOnClickListener(new RetryDownloadListener(this));
			cancelStep4Button.setOnClickListener(new DownloadCancelListener(this));
			break;

		case 5:

			layoutStep5.setVisibility(View.VISIBLE);

			// With hideCanvas the finish screen is skipped: list.txt is rewritten, the reader app
			// is flagged to refresh, the book opens and the activity finishes.
			if (hideCanvas) {

				cancelStep5Button.setVisibility(View.GONE);
				readStep5Button.setVisibility(View.GONE);

				if (bookInfo != null) {
					writeListFile(bookId, bookInfo.name, bookInfo.author);

					try {
						// ZLApp.getInstance is cast to FBReaderApp; any exception here is only
						// logged so the book still opens.
						FBReaderApp ea = (FBReaderApp) ZLApp.getInstance();
						if (ea != null) {
							ea.needsRefresh = true;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					openBook(basePath + bookId + ".miverel/", bookInfo.name,
							chapterName);
				}
				finishWithResult();
			}

			// Rewrites list.txt so the reader sees the chapters just unpacked.
			if (bookInfo != null) {
				writeListFile(bookId, bookInfo.name, bookInfo.author);
			}

			readStep5Button.setOnClickListener(new ReadBookListener(this));
			returnBookStep5Button.setOnClickListener(new ReturnBookListener(this));
			cancelStep5Button.setOnClickListener(new FinishCancelListener(this));
			break;

		default:
			break;
		}
	}

	/**
	 * Copies each entry of a JSON array file as "cId|cName|true" lines; a missing file, null
	 * writer or parse error writes nothing more.
	 */
	private static void writeChapterList(PrintWriter out, String path) {
		if (out != null && path != null) {
			File f = new File(path);
			if (f.exists()) {
				String s = readFileText(path);
				try {
					JSONArray a = new JSONArray(s);
					for (int i = 0; i < a.length(); i++) {
						out.println(a.getJSONObject(i).getString("cId")
								+ "|"
								+ a.getJSONObject(i).getString("cName")
								+ "|" + true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces all chapter rows for this book and user in one transaction; isdown is recomputed
	 * from whether the chapter's .txt file exists.
	 */
	private void saveChapters(ChapterInfo[] chapterArray) {
		BookShelfManager.getInstance(this).open();
		BookShelfManager.getInstance(this).beginTransaction();

		// On an empty or null array the transaction is ended without being marked successful, so
		// the table is left untouched.
		if (chapterArray != null && chapterArray.length != 0) {

			try {
				BookShelfManager
						.getInstance(this)
						.execSQL("DELETE FROM chapterlist WHERE bookid=? and userid=?;",
								new String[] { bookId,
										UserSession.getUserId() });

				for (int i = 0; i < chapterArray.length; i++) {
					if (hasContent(basePath + bookId + ".miverel/"
							+ chapterArray[i].chapterId + ".txt")) {
						chapterArray[i].isDown = 1;
					} else {
						chapterArray[i].isDown = 0;
					}
					ChapterInfo chapterInfo = chapterArray[i];

					if (chapterInfo != null) {
						BookShelfManager
								.getInstance(this)
								.execSQL("INSERT INTO chapterlist(bookid,chapterid,orderid,name,isdown,isfree,packorder,fee,userid) VALUES(?,?,?,?,?,?,?,?,?);",
										new String[] { bookId,
												chapterInfo.chapterId, "" + chapterInfo.orderId,
												chapterInfo.name, "" + chapterInfo.isDown,
												"" + chapterInfo.isFree, "" + chapterInfo.packOrder,
												"" + chapterInfo.fee,
												UserSession.getUserId() });
					}
				}

				// Only reached if every insert succeeded; an exception skips it and endTransaction
				// rolls all rows back.
				BookShelfManager.getInstance(this).setTransactionSuccessful();
			} finally {
				BookShelfManager.getInstance(this).endTransaction();
			}
			BookShelfManager.release();
		} else {
			BookShelfManager.getInstance(this).endTransaction();
			BookShelfManager.release();
		}
	}

	/**
	 * Returns null when the file is missing or reading fails; the bytes are decoded with the
	 * platform default charset.
	 */
	private static String readFileText(String path) {
		File f = new File(path);
		if (!f.exists()) {
			return null;
		}

		byte[] arr = new byte[(int) f.length()];
		InputStream is = null;
		try {
			is = new FileInputStream(f);
			is.read(arr);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return new String(arr);
	}

	/**
	 * Returns up to 100 chapter ids, joined with "-", starting at the given chapter's orderid,
	 * e.g. "c5-c6-c7"; returns "" if that chapter is not in the table.
	 */
	final String getFollowingChapterIds(String authorizationId) {
		int currentOrderId = -1;
		BookShelfManager
				.getInstance(this)
				.open();

		Cursor cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE chapterid=? and userid=?;",
						new String[] { authorizationId,
								UserSession.getUserId() });

		if (cs.moveToFirst()) {
			currentOrderId = cs.getInt(cs.getColumnIndex("orderid"));
		}
		cs.close();
		BookShelfManager.release();

		if (currentOrderId == -1) {
			return "";
		}

		int offset = 0;
		int count = 0;
		String ids = "";
		BookShelfManager
				.getInstance(this)
				.open();
		cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",
						new String[] { bookId,
								UserSession.getUserId() });
		// Stops after 100 included rows or 100 rows whose column 5 is not 1, whichever comes
		// first.
		while (cs.moveToNext() && offset < 100 && count < 100) {

			// Columns are read by position, so this depends on the chapterlist column order.
			int pos = cs.getInt(3);
			int type = cs.getInt(5);

			// Rows before the starting chapter are skipped without counting toward either limit.
			if (pos < currentOrderId) {
				continue;
			}

			if (type != 1) {
				offset++;
				continue;
			} else {
				if (count == 0) {
					ids += cs.getString(2);
				} else {
					ids += "-" + cs.getString(2);
				}
				count++;
			}
		}
		cs.close();
		BookShelfManager.release();

		return ids;
	}

	/**
	 * s is "1" or "0"; the update matches chapterid and userid across all books.
	 */
	private void markChapterDown(String chapterId, String s) {
		BookShelfManager
				.getInstance(this)
				.open();
		BookShelfManager
				.getInstance(this)
				.execSQL("UPDATE chapterlist SET isdown=? WHERE chapterid=? and userid =?;",
						new String[] { s, chapterId,
								UserSession.getUserId() });

		BookShelfManager.release();
	}

	/**
	 * True when a mybooks row exists for this book and the current user.
	 */
	final boolean isBookInShelf(String bookId) {
		boolean flag = true;

		BookShelfManager
				.getInstance(this)
				.open();

		Cursor cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM mybooks WHERE bookid=? and userid=?;",
						new String[] { bookId,
								UserSession.getUserId() });
		if (cs.moveToFirst()) {
			cs.close();
		} else {
			flag = false;
			cs.close();
		}

		BookShelfManager.release();
		return flag;
	}

	/**
	 * Stamps the book with the current time in milliseconds, stored as text.
	 */
	private void updateBookDate() {
		BookShelfManager
				.getInstance(this)
				.open();

		BookShelfManager
				.getInstance(this)
				.execSQL("UPDATE mybooks SET date=? where bookid=? and userid=?;",
						new String[] {
								System.currentTimeMillis() + "",
								bookId,
								UserSession.getUserId() });
		BookShelfManager.release();
	}

	/**
	 * Ensures a shelf row exists, then starts Reader; only with a non-null url does it update the
	 * date, set the VIEW action, book name, optional TOC title and the folder URI.
	 */
	final void openBook(String url, String name, String chaptername) {
		System.out.println("DownloadBook.readbook");
		System.out.println("path = " + url);
		System.out.println("name = " + name);
		System.out.println("chaptername = " + chaptername);

		insertBookRecord();

		Intent intent = new Intent();
		// CLEAR_TOP reuses an existing Reader in the task instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(DownloadBook.this, Reader.class);

		if (url != null) {
			updateBookDate();
			intent.setAction("android.intent.action.VIEW");

			Bundle b = new Bundle();
			b.putString("bookname", name);
			if (chaptername != null)
				b.putString("tocTitle", chaptername);
			intent.putExtras(b);

			intent.setData(Uri.parse(url));
		}

		startActivity(intent);
	}

	/**
	 * Returns true only if at least one file was unpacked; only then is the record added, the date
	 * updated and the zip archive deleted.
	 */
	final boolean unpackDownload() {
		boolean b = false;

		File failFile = null;

		try {
			// Each book lives in basePath + bookId + ".miverel/", which holds the chapter files,
			// list.txt and the temporary "zip" archive.
			if (this.unzip(basePath+ bookId + ".miverel/zip",basePath + bookId + ".miverel/") > 0) {
				insertBookRecord();
				updateBookDate();

				failFile = new File(basePath + bookId + ".miverel/zip");
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (failFile != null) {
				if (failFile.exists()) {
					failFile.delete();
				}
			}
		}
		return b;
	}

	private int unzip(String zipFile, String targetDir) {

		// Counts only regular files; a failure anywhere resets the result to 0.
		int fileNum = 0; // unpacked files, directories not counted
		int dirNum = 0;

		FileInputStream fis = null;
		ZipInputStream zis = null;
		Vector files = new Vector();
		try {

			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			ZipEntry ze = null;
			byte[] buf = new byte[1024 * 20];

			while ((ze = zis.getNextEntry()) != null) {
				String zipEntryName = ze.getName();
				Log.d("zip\u2026\u2026\u2026\u2026.....", "unzipping file: " + zipEntryName);

				if (ze.isDirectory()) {
					Log.d("zip\u2026\u2026\u2026\u2026.....", zipEntryName + "is a folder");
					// Directory entry names end in "/", so the last character is dropped before
					// creating the folder.
					String name = zipEntryName.substring(0, zipEntryName
							.length() - 1);

					File f = new File(targetDir);
					f.mkdirs();

					// resolveEntry throws for names that resolve outside targetDir, which sends
					// control to the rollback below.
					f = resolveEntry(targetDir, name);
					f.mkdir();
					if (dirNum == 0)
						f.toString();

					++dirNum;

					Log.d("zip\u2026\u2026\u2026\u2026.....", "mkdir " + targetDir + File.separator + name);
				} else {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(os);
					Log.d("zip\u2026\u2026\u2026\u2026.....", zipEntryName + "is a normal file");

					(new File(targetDir)).mkdirs();

					File f = resolveEntry(targetDir, zipEntryName);

					f.createNewFile();

					// Recorded before writing so the rollback can delete even a partly written
					// file.
					files.add(targetDir + File.separator + zipEntryName);

					FileOutputStream fos = new FileOutputStream(f);

					try {
						int len;
						// The whole entry is buffered in memory before being written to disk in
						// one call.
						while ((len = zis.read(buf)) != -1) {
							out.write(buf, 0, len);
						}

						fos.write(os.toByteArray());
						fos.flush();
					} finally {
						fos.close();
					}

					out.close();
					os.close();

					// The chapter id is the entry name up to the first dot, e.g. "1234.txt" marks
					// chapter "1234".
					int index = zipEntryName.indexOf(".");
					if (index >= 0) {
						zipEntryName = zipEntryName.substring(0, index);
					}
					markChapterDown(zipEntryName, "1");

					++fileNum;

					// Message 6 carries the running file count in both arguments for progress
					// display.
					handler.obtainMessage(6, fileNum, fileNum).sendToTarget();
				}
			}

			zis.close();
			fis.close();
		} catch (Exception e) {

			e.printStackTrace();

			// Roll back everything unpacked so far
			for (int i = 0; i < files.size(); i++) {
				new File((String) files.elementAt(i)).delete();

				String name = ((String) files.elementAt(i))
						.substring(targetDir.length() + File.separator.length());
				int index = name.indexOf(".");
				if (index >= 0) {
					name = name.substring(0, index);
				}

				markChapterDown(name, "0");
			}
			return 0;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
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

		return fileNum;
	}

	/**
	 * Compares canonical paths, so "../" segments and symlinks are resolved before the containment
	 * check.
	 */
	private static File resolveEntry(String targetDir, String name) throws IOException {
		String base = new File(targetDir).getCanonicalPath();
		File f = new File(targetDir + File.separator + name);
		String path = f.getCanonicalPath();
		// The separator suffix stops a sibling such as "/r/1.miverel2" from passing as inside
		// "/r/1.miverel".
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
		return f;
	}

	private void insertBookRecord() {
		// Inserts a shelf row only when none exists and bookInfo is known; the date column gets
		// the current time and isread "0".
		if (!isBookInShelf(bookId) && bookInfo != null) {
			Object[] values = new Object[] { bookInfo.bookId, bookInfo.name,
					bookInfo.author, bookInfo.status, bookInfo.starLevel + "",
					basePath + bookId + ".miverel/",
					Long.valueOf(System.currentTimeMillis()).toString(),
					UserSession.getUserId(),
					PinyinUtil.getInitial(bookInfo.name), "0",
					bookInfo.category, bookInfo.categoryId, null };
			BitmapLoader.init(this);
			// The thirteenth value is replaced with "/" plus the cache name BitmapLoader derives
			// from lastChapter.
			values[12] = "/" + BitmapLoader.cacheName(bookInfo.lastChapter);

			BookShelfManager
					.getInstance(this)
					.open();

			BookShelfManager
					.getInstance(this)
					.execSQL("INSERT INTO mybooks (bookid,bookname,bookauthor,bookstatus,starlevel,url,date,userid,pyname,isread,bookcategory,bookcategoryid,lastchapter) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?);",
							values);
			BookShelfManager.release();
		}
	}

	/** Writes the list.txt index of the book's chapters and their download state. */
	final boolean writeListFile(String bookId, String name, String author) {
		if (bookInfo == null) {
			return false;
		}
		long time = System.currentTimeMillis();
		boolean flag = false;
		String path = basePath + bookId + ".miverel/list.txt";

		File f = new File(path);

		Vector<String> removedChaps = new Vector<String>();

		// Any old file is deleted first, so the append-mode stream below effectively writes a
		// fresh file.
		if (f.exists()) {
			f.delete();
		}

		File parent = new File(path.substring(0, path.lastIndexOf("/")));
		parent.mkdirs();

		OutputStreamWriter os = null;
		try {
			os = new OutputStreamWriter(new FileOutputStream(path, true));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		PrintWriter out;
		try {
			out = new PrintWriter(os);
			// Header lines are book id, name and author, then an update flag and a status line.
			out.println(bookId);
			out.println(name);
			out.println(author);
		} catch (Exception e2) {

			e2.printStackTrace();
			return false;
		}

		BookShelfManager
				.getInstance(this)
				.open();

		Cursor cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid DESC;",
						new String[] { bookId, UserSession.getUserId() });

		// Rows are in descending order, so this reads the last chapter; the flag is true only when
		// it is marked not downloaded and its file is missing.
		if (cs.moveToNext()) {
			int state = cs.getInt(cs.getColumnIndex("isdown"));
			String id = cs.getString(cs.getColumnIndex("chapterid"));

			boolean download;

			if (state == 0) {
				download = true;
			} else {
				download = false;
			}

			String statusString = bookInfo.status;

			if (download
					&& !hasContent(basePath + bookId + ".miverel/" + id + ".txt")) {
				download = true;
			}
			else if (download) {
				download = false;
			}

			out.println(download);

			out.println(statusString);
		} else {
			// With no chapter rows it writes false, a fixed status text and the lines copied from
			// chapters.txt.
			out.println(false);

			out.println("未知");

			writeChapterList(out, basePath + bookId + ".miverel/chapters.txt");
		}

		cs.close();

		cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",
						new String[] { bookId, UserSession.getUserId() });
		while (cs.moveToNext()) {

			int state = cs.getInt(cs.getColumnIndex("isdown"));

			String chapterId = cs.getString(cs.getColumnIndex("chapterid"));
			boolean downloaded;

			if (state == 0) {
				downloaded = false;
			} else {
				downloaded = true;
			}

			// A chapter marked downloaded without its file is written as false and remembered for
			// resetting after the file is closed.
			if (downloaded
					&& !hasContent(basePath + bookId + ".miverel/" + chapterId
							+ ".txt")) {
				downloaded = false;

				removedChaps.add(chapterId);
			}
			if (downloaded) {
				flag = downloaded;
			}

			// Each chapter line is column 2, column 4 and the download flag, separated by "|".
			out.println(cs.getString(2) + "|" + cs.getString(4) + "|"
					+ downloaded);
		}
		cs.close();
		BookShelfManager.release();

		// PrintWriter swallows IO errors, so checkError is the only sign of a failed write; a
		// failed write shows the storage warning toast.
		boolean writeFailed = out.checkError();
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
				writeFailed = true;
			}
		}

		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (writeFailed) {
			Toast.makeText(this, "由于您的存储卡空间不足，暂时无法阅读图书。请清理存储卡后重试。",
					Toast.LENGTH_LONG).show();
		}

		for (int k = 0; k < removedChaps.size(); k++) {
			markChapterDown(removedChaps.elementAt(k).toString(), "0");
		}

		return flag;
	}

	/**
	 * Joins with "_" the ids of chapters in this pack whose .txt file exists, e.g. "101_102";
	 * returns "" when none do.
	 */
	private String getDownloadedChapterNames(String packageId) {
		String result = "";

		BookShelfManager
				.getInstance(this)
				.open();
		Cursor cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and packorder=? and userid=?;",
						new String[] { bookId, packageId,
								UserSession.getUserId() });

		while (cs.moveToNext()) {

			String chapterID = cs.getString(2);

			File f = new File(basePath + bookId + ".miverel/" + chapterID
					+ ".txt");

			if (f.exists()) {
				result += chapterID + "_";
			}
		}

		cs.close();
		BookShelfManager.release();

		if (!result.equals(""))
			result = result.substring(0, result.length() - 1);

		System.out.println("s: " + result);
		return result;
	}

	/**
	 * Cancels both loaders and returns result code 1 with the isPayOk extra.
	 */
	final void finishWithResult() {
		zipLoader.cancel();
		netLoader.cancel();

		boolean downloaded = false;

		Intent intent = new Intent();
		intent.putExtra("isPayOk", isPayOk);
		setResult(1, intent);

		BookShelfManager
				.getInstance(this)
				.open();

		Cursor cs = BookShelfManager
				.getInstance(this)
				.rawQuery("SELECT * FROM chapterlist WHERE bookid=? and userid=? ORDER BY orderid;",
						new String[] { bookId, UserSession.getUserId() });
		if (cs.moveToFirst()) {
			downloaded = true;

			cs.close();
			BookShelfManager.release();

		} else {
			cs.close();
			BookShelfManager.release();

		}

		// When the book has no chapter rows yet, the chapter list (code 9) and download info (code
		// 10) are requested before finishing.
		if (!downloaded) {
			System.out.println("download chapter." + bookId);

			netLoader.request("http://server.example/mobile/serverx/android/5.5",
					AppConfig.chapterListParams(bookId), 9);
			netLoader.request("http://server.example/mobile/serverx/android/5.5",
					AppConfig.downloadInfoParams(bookId), 10);
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back only closes the dialog while step 4's cancel button is enabled, but is consumed
			// either way.
			if (cancelStep4Button.isEnabled()) {
				finishWithResult();
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}

	/**
	 * A directory counts as content only with at least two entries; any other path only needs to
	 * exist.
	 */
	private static boolean hasContent(String path) {
		File f = new File(path);
		if (f.isDirectory()) {
			String[] files = f.list();
			if (files == null || files.length <= 1) {
				return false;
			}
		} else {
			return f.exists();
		}
		return true;
	}
}
