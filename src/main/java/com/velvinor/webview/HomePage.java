/*
 * Hosts the bookstore start page in a WebView and links it to the local bookshelf database, the
 * reader and the download screens. onCreate builds two query-string suffixes from user and device
 * data and picks a start URL: a downloaded local index page if one exists, otherwise a bundled
 * asset. It requests the index address through NetRequest and hands the WebView to WebViewManager,
 * with HomePageWebListener receiving page events. The shelf helpers each open BookDatabase, query
 * or update mybooks for one book id and the current user id, then close it before returning. The
 * static needsReload flag is consumed once by onResume, and the static loadingDialog is shared by
 * every instance.
 */
package com.velvinor.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.ScrollTextView;
import com.velvinor.bookcity.shujia_new;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.ReaderActivity;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.reader.zlibrary.core.options.StringPreference;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.user.AppUtil;
import com.velvinor.user.DownLoadData;
import com.velvinor.user.MessageUtils;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomePage extends Activity {

	/**
	 * Static reference to the title view; each onCreate reassigns it, so it always points at the
	 * most recently created instance's view.
	 */
	public static ScrollTextView recommendText;

	// 有数据更新的话需要刷新
	public static boolean needsReload = false;

	private LinearLayout bottomBar;
	private FrameLayout footerFrame;
	private FrameLayout bannerFrame;

	String sourceTag;
	WebView webView;

	private WebViewManager webViewManager;

	private String startUrl = null;
	private boolean hasStarted = false;

	/**
	 * Request code sent with every index-address request, both from refresh and from onCreate.
	 */
	final int requestRefresh = 234;
	private final int requestDownload = 235;

	int loadState = 0;
	boolean pageLoaded = false;
	boolean refreshPending = false;
	boolean errorShown = false;

	/**
	 * Starts with '?' so it can follow a URL that has no query; queryParamsAmp carries the same
	 * pairs but starts with '&', for URLs that already have one.
	 */
	String queryParams;
	String queryParamsAmp;
	String bookIndexUrl;
	String shareUrl;
	ProgressBar progressBar;

	int sdkVersion;

	/**
	 * With a null bookurl the reader starts with only the CLEAR_TOP flag and no data or extras.
	 * Otherwise the book's date is stamped first, bookurl becomes the intent data, and bookname
	 * (plus chapterid when given) goes in as extras. bookid is used only for the date stamp.
	 */
	private void openReader(String bookid, String bookurl, String bookname,
			String chapterid) {
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setClass(this, ReaderActivity.class);
		if (bookurl != null) {
			Bundle bundle = new Bundle();
			updateBookDate(bookid);
			i.setAction(android.content.Intent.ACTION_VIEW);
			bundle.putString("bookname", bookname);
			if (chapterid != null)
				bundle.putString("chapterid", chapterid);
			i.putExtras(bundle);
			Uri uri = Uri.parse(bookurl);
			i.setData(uri);
		}
		startActivity(i);
	}

	/**
	 * True when mybooks holds at least one row for this book with sortid 1 and the current user;
	 * the cursor and database are closed on both branches before the result is returned.
	 */
	final boolean isBookOnShelf(String bookid) {
		boolean ret = true;
		String[] params = new String[2];
		params[0] = bookid;
		params[1] = UserInfo.getUserId();
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cur = database.query(
				"SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
				params);
		if (cur.moveToFirst()) {
			cur.close();
			database.close();
		} else {
			cur.close();
			database.close();
			ret = false;
		}
		return ret;
	}

	/**
	 * Parent directories are created first, then s is copied to the file through a 1024-char
	 * buffer. On an IOException the partly written file is deleted and false is returned. The
	 * finally block closes both streams again, which is harmless for the java.io buffered classes
	 * once they are already closed.
	 */
	public static boolean writeStringToFile(String s, String path) {
		boolean result = true;
		BufferedReader br = null;
		BufferedWriter bw = null;
		File file = new File(path);
		try {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			br = new BufferedReader(new StringReader(s));
			bw = new BufferedWriter(new FileWriter(file));
			char[] buf = new char[1024]; // 字符缓冲区
			int len;
			while ((len = br.read(buf)) != -1) {
				bw.write(buf, 0, len);
			}
			bw.flush();
			br.close();
			bw.close();
		} catch (IOException e) {
			if (file != null) {
				file.delete();
			}
			e.printStackTrace();
			result = false;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Preference "ver" in group "bookcity"; onCreate sets it to "1" once the page load has been
	 * started.
	 */
	public StringPreference statsRecorder = new StringPreference("bookcity",
			"ver", "");
	String[] cacheDirs;
	String[] cacheFiles;
	String[] assetPaths;
	String[] fallbackPaths;
	NetRequest networkLoader;
	/**
	 * Given to NetRequest in onCreate, so network replies for this activity arrive through it.
	 */
	private Handler handler = new HomePageHandler(this);

	/**
	 * Logs an analytics event, shows the shared dialog only if one exists, marks a refresh as
	 * pending, and then re-requests the index address.
	 */
	final void refresh() {
		MobclickAgent.onEvent(this, "HomePage_Refresh");
		if (null != loadingDialog) {
			loadingDialog.show();
		}
		refreshPending = true;
		networkLoader.request(bookIndexUrl, requestRefresh);
	}

	List bookList = null;
	/**
	 * Static, so it outlives any one instance: showLoading replaces it, and onDestroy dismisses it
	 * and sets it to null.
	 */
	static ProgressDialog loadingDialog;
	List shelfList = null;

	/**
	 * If a matching shelf row exists, the reader opens with that row's url column as the book
	 * location. chapterid is not passed on, so the reader always gets null. When no row is found,
	 * nothing happens.
	 */
	private void openBook(String bookid, String chapterid) {
		// 填写条件
		String[] params = new String[2];
		params[0] = bookid;
		params[1] = UserInfo.getUserId();
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database.query(
				"SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
				params);
		if (cursor.moveToFirst()) {
			String bookname = cursor.getString(cursor
					.getColumnIndex("bookname"));
			String booksno = cursor.getString(cursor.getColumnIndex("url"));
			cursor.getString(cursor.getColumnIndex("bookauthor"));

			cursor.close();
			database.close();
			openReader(bookid, booksno, bookname, null);
		} else {
			cursor.close();
			database.close();
		}
	}

	/**
	 * The path comes from getBookUrl, and null or empty counts as not cached. A directory counts
	 * only with at least two entries, so a folder holding one file returns false, as does an
	 * unreadable folder whose list() returns null. Any other path counts if it exists.
	 */
	final boolean isBookCached(String bookid) {
		boolean ret = true;
		String url = getBookUrl(bookid);
		if (null == url || url.equals("")) {
			ret = false;
		} else {
			File file = new File(url);
			if (file.isDirectory()) {
				String[] children = file.list();
				if (null == children || children.length <= 1) {
					ret = false;
				}
			} else {
				ret = file.exists();
			}
		}
		return ret;
	}

	/**
	 * Returns the url column of the first matching row, or null when the user has no such book
	 * with sortid 1.
	 */
	private String getBookUrl(String bookid) {
		String bookno = null;
		String[] params = new String[2];
		params[0] = bookid;
		params[1] = UserInfo.getUserId();
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cur = database.query(
				"SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
				params);
		if (cur.moveToFirst()) {
			bookno = cur.getString(cur.getColumnIndex("url"));
		}
		cur.close();
		database.close();
		return bookno;
	}

	/**
	 * Opens BookDownLoad for the book with its pack order and the webview, hidecanval and
	 * getbookinfo flags all set to true.
	 */
	final void startBookDownload(String bookid, String iyd_packorder) {
		Bundle bundle = new Bundle();
		bundle.putString("bookid", bookid);
		bundle.putString("packorder", iyd_packorder);
		bundle.putBoolean("webview", true);
		bundle.putBoolean("hidecanval", true);
		bundle.putBoolean("getbookinfo", true);
		Intent i = new Intent();
		i.putExtras(bundle);
		i.setClass(this, BookDownLoad.class);
		startActivity(i);
	}

	final void openBookById(String bookid) {
		openBook(bookid, null);
	}

	/**
	 * Stores the current time in milliseconds, as a string, in every row for this book and user,
	 * whatever its sortid.
	 */
	private void updateBookDate(String bookid) {
		String date = System.currentTimeMillis() + "";
		// 填写条件
		String[] params = new String[3];
		params[0] = date;
		params[1] = bookid;
		params[2] = UserInfo.getUserId();
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		database.execSQL(
				"UPDATE mybooks SET date=? where bookid=? and userid=?;",
				params);
		database.close();

	}

	/**
	 * Any earlier dialog is dismissed, with failures ignored, before a new non-cancelable one is
	 * built with isbn as its title and baseurl as its message. The new dialog is not shown here;
	 * callers call show(). onCreate passes getParent() as the context.
	 */
	public void showLoading(Context context, String isbn, String baseurl) {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
		loadingDialog = null;
		loadingDialog = new LoadingDialog(this, context);
		loadingDialog.setCancelable(false);
		loadingDialog.setTitle(isbn);
		loadingDialog.setMessage(baseurl);
	}

	/**
	 * Launched with request code 1, so onActivityResult can show the message returned by
	 * DownLoadData.
	 */
	public void startDownload(String url, String bookname, int type, String path) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("url", url);
		bundle.putString("path", path);
		bundle.putString("bookname", bookname);
		Intent i = new Intent();
		i.putExtras(bundle);
		i.setClass(this, DownLoadData.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 1);
	}

	/**
	 * Writes data to AppConfig.rootPath plus file, creating parent directories. It returns true
	 * only when both the write and the close succeed. A null file or null data returns false
	 * without touching the disk.
	 */
	public boolean saveFile(String file, byte[] data) {
		boolean ret = false;
		if (file != null && data != null) {
			File f = new File(AppConfig.rootPath + file);
			f.getParentFile().mkdirs();
			OutputStream out = null;
			try {
				out = new FileOutputStream(f);
				out.write(data);
				out.close();
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent i) {
		// Only the DownLoadData launch (code 1) with RESULT_OK is handled; the "" + turns a
		// missing msg extra into the text "null".
		if (resultcode == RESULT_OK && requestCode == 1) {
			Bundle bundle = i.getExtras();
			MessageUtils.showMessage(this, "" + bundle.getString("msg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppConfig.init(this);
		ActivityTracker.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_local);

		networkLoader = new NetRequest(this, handler);

		webView = (WebView) this.findViewById(R.id.wv_webview_local_webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		footerFrame = (FrameLayout) findViewById(R.id.footer_frame);
		bannerFrame = (FrameLayout) findViewById(R.id.banner_frame);
		ImageButton returnButton = (ImageButton) findViewById(R.id.back);
		ImageButton refreshButton = (ImageButton) findViewById(R.id.ib_webview_local_refresh);
		bottomBar = (LinearLayout) findViewById(R.id.ll_webview_local_footer);
		recommendText = (ScrollTextView) findViewById(R.id.webview_local_title);

		returnButton.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		recommendText.setText("精品推荐");
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// Every value goes through single-argument URLEncoder.encode, which uses the platform
		// default charset. Build.VERSION.SDK is the API level as a string.
		queryParams = "?user="
				+ URLEncoder.encode(UserInfo.getUserId())
				+ "&cookie="
				+ URLEncoder.encode(UserInfo.getCookie())
				+ "&version="
				+ URLEncoder.encode(UserInfo.getVersion())
				+ "&channel_type="
				+ URLEncoder.encode(UserInfo.getChannelType())
				+ "&channel_id="
				+ URLEncoder.encode(UserInfo.getChannelId())
				+ "&appid="
				+ URLEncoder.encode(UserInfo.getAppId())
				+ "&model_name="
				+ URLEncoder.encode(Build.PRODUCT)
				+ "&brand="
				+ URLEncoder.encode(Build.MANUFACTURER)
				+ "&model="
				+ URLEncoder.encode(Build.MODEL)
				+ "&os_version="
				+ URLEncoder.encode(Build.VERSION.SDK)
				+ "&screenH="
				+ URLEncoder.encode("" + BookCityApi.getScreenHeight())
				+ "&apn="
				+ URLEncoder.encode(NetRequest.apn)
				+ "&os=android&picType=jpg&bookStore="
				+ URLEncoder.encode(BookCityApi.currentStore)
				+ "&clientVersion="
				+ URLEncoder.encode(AppUtil.getClientVersion(ZLAndroidApplication.getInstance()))
				+ "&screenW="
				+ URLEncoder.encode("" + BookCityApi.getScreenWidth())
				+ "&header=no&v=2";

		queryParamsAmp = "&user="
				+ URLEncoder.encode(UserInfo.getUserId())
				+ "&cookie="
				+ URLEncoder.encode(UserInfo.getCookie())
				+ "&version="
				+ URLEncoder.encode(UserInfo.getVersion())
				+ "&channel_type="
				+ URLEncoder.encode(UserInfo.getChannelType())
				+ "&channel_id="
				+ URLEncoder.encode(UserInfo.getChannelId())
				+ "&appid="
				+ URLEncoder.encode(UserInfo.getAppId())
				+ "&model_name="
				+ URLEncoder.encode(Build.PRODUCT)
				+ "&brand="
				+ URLEncoder.encode(Build.MANUFACTURER)
				+ "&model="
				+ URLEncoder.encode(Build.MODEL)
				+ "&os_version="
				+ URLEncoder.encode(Build.VERSION.SDK)
				+ "&screenH="
				+ URLEncoder.encode("" + BookCityApi.getScreenHeight())
				+ "&apn="
				+ URLEncoder.encode(NetRequest.apn)
				+ "&os=android&picType=jpg&bookStore="
				+ URLEncoder.encode(BookCityApi.currentStore)
				+ "&clientVersion="
				+ URLEncoder.encode(AppUtil.getClientVersion(ZLAndroidApplication.getInstance()))
				+ "&screenW="
				+ URLEncoder.encode("" + BookCityApi.getScreenWidth()) + "&header=no&v=2";

		// The inner index URL, including its query, is encoded as one value of the outer url
		// parameter, so its '?' and '&' travel as %3F and %26.
		bookIndexUrl = "https://reader.example/mobile/webServer/htmlParser?url="
				+ URLEncoder.encode("https://reader.example/mobile/webview/bookIndex" + queryParams);

		// The string API level becomes a number for the check below; for example, "8" gives 8,
		// which selects indexUrlCompat.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);

		showLoading(getParent(), "", "页面载入时间会受网络环境影响，请耐心等候...");

		bookList = new ArrayList();
		shelfList = new ArrayList();

		File f = new File(
				AppConfig.rootPath
						+ "mobile/webview/bookIndex/recommand_index.html");
		// A previously downloaded index page is preferred. Without it, the bundled asset is used
		// and the loading dialog is shown at once.
		if (f.exists()) {
			if (sdkVersion > 8) {
				startUrl = AppConfig.indexUrl;
			} else {
				startUrl = AppConfig.indexUrlCompat;
			}
		} else {
			startUrl = "file:///android_asset/html/recommand_index.html";
			loadingDialog.show();
		}
		// When the chosen start URL contains the package name, it is replaced by the remote index
		// address and no index request is sent; in every other case the index is fetched through
		// networkLoader.
		if (startUrl.contains("com.velvinor.reader.BeldeRix")) {
			startUrl = "http://reader.example/mobile/webview/bookIndex";
		} else {
			networkLoader.request(bookIndexUrl, requestRefresh);
		}
		// loadEnabled true and forceExternal false mean that links in the page are HEAD-checked
		// and then loaded in this WebView. The listener must be set before load(), because load
		// hands it to the JavaScript bridge at that moment.
		this.webViewManager = new WebViewManager(this, webView).setUrl(this.startUrl);
		webViewManager.setLoadFlags(true, false);
		webViewManager.setListener(new HomePageWebListener(this)).load();
		statsRecorder.setValue("1");
	}

	@Override
	protected void onDestroy() {
		// Each teardown step catches its own exceptions, so a failure in one still lets the dialog
		// cleanup, super.onDestroy and tracker removal run.
		if (null != webView) {
			try {
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null != loadingDialog) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back steps through WebView history while there is any. With no history it returns false
		// without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				result = true;
			} else {
				result = false;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key toggles the shelf screen's menu when that screen exists, and then falls
			// through to default handling.
			if (null != shujia_new.instance)
				shujia_new.instance.toggleMenu();
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Layouts for the footer and banner frames are set up again on every resume. The reload
		// flag is cleared before reloading, so one request causes exactly one reload.
		AppConfig.setupLayouts(this, footerFrame, bannerFrame);
		if (needsReload) {
			needsReload = false;
			webView.reload();
		}
	}

}
