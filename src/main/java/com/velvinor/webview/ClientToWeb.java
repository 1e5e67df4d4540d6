/*
 * Hosts in-app web pages in a WebView, choosing the page from the "type" extra. onCreate builds a
 * query string of user, device and channel values, maps the type to a URL and title, and hands the
 * URL to WebViewManager with a PageLoadListener. The other members look up shelf entries in the
 * mybooks table, open the reader, start the BookDownLoad and DownLoadData screens and reload the
 * page. A static loading dialog and a static title view are shared across instances and released
 * in onDestroy.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.bookcity.BookDownLoad;
import com.velvinor.bookcity.ScrollTextView;
import com.velvinor.iyd.ActivityTracker;
import com.velvinor.iyd.ReaderActivity;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.sunshinereader.logo.BookCityApi;
import com.velvinor.user.AppUtil;
import com.velvinor.user.DownLoadData;
import com.velvinor.user.MessageUtils;
import com.velvinor.user.UserInfo;
import com.velvinor.util.net.NetRequest;

import java.io.File;
import java.net.URLEncoder;

public class ClientToWeb extends Activity {

	/**
	 * Set once in onCreate from the type, then given to WebViewManager.
	 */
	private String url = null;
	private WebViewManager webViewManager;
	WebView webView;
	private FrameLayout bottomContainer;
	private FrameLayout topContainer;
	LinearLayout errorLayout;
	LinearLayout loadingLayout;

	ProgressBar progressBar;
    /**
     * Static so other classes can change the title; onDestroy clears it only when it belongs to
     * this instance.
     */
    public static ScrollTextView titleText;
	String type;

	boolean queryBuilt = false;
	/**
	 * Set only for the "readsearch" type and used to build the search URL.
	 */
	private String searchWord="";

	/**
	 * Finds the user's shelf row for bookId with sortid 1 and opens it with the stored url and
	 * name, with no chapter. When no row exists, it does nothing. The cursor and database are
	 * closed on both paths.
	 */
	private void openBookById(String bookId, String chapterId) {
		String[] args = { bookId, UserInfo.getUserId() };
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database
				.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
						args);
		if (cursor.moveToFirst()) {
			String bookName = cursor.getString(cursor
					.getColumnIndex("bookname"));
			String bookUrl = cursor.getString(cursor
					.getColumnIndex("url"));
			cursor.getString(cursor
					.getColumnIndex("bookauthor"));
			cursor.close();
			database.close();
			openReader(bookId, bookUrl, bookName, null);
		} else {
			cursor.close();
			database.close();
		}
	}
	/**
	 * With a null bookUrl the reader starts with only CLEAR_TOP and no data. Otherwise the row's
	 * date is refreshed first, and the VIEW intent carries the name, the origin "interior" and the
	 * chapter when one is given.
	 */
	private void openReader(String bookId, String bookUrl,
			String bookName, String chapterId) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ReaderActivity.class);
		if (bookUrl != null) {
			updateBookDate(bookId);
			intent.setAction("android.intent.action.VIEW");
			Bundle bundle = new Bundle();
			bundle.putString("bookname", bookName);
			bundle.putString("origin", "interior");
			if (chapterId != null)
				bundle.putString("chapterid", chapterId);
			intent.putExtras(bundle);
			intent.setData(Uri.parse(bookUrl));
		}
		startActivity(intent);
	}
	/**
	 * True only when the same shelf query finds a row; the database is opened and closed on each
	 * call.
	 */
	final boolean isInShelf(String bookId) {
		boolean isInShelf = true;
		String[] args = { bookId, UserInfo.getUserId() };
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
						args);
		if (cursor.moveToFirst()) {
			cursor.close();
			database.close();
		} else {
			cursor.close();
			database.close();
			isInShelf = false;
		}
		return isInShelf;
	}

	/**
	 * Shows the loading dialog if one exists, clears the WebView cache including disk files, then
	 * reloads the current URL.
	 */
	final void reloadPage() {
		 if (loadingDialog != null)
	            loadingDialog.show();
		webView.clearCache(true);
		webView.loadUrl(webView.getUrl());
	}

	/**
	 * The extras mark the BookDownLoad request as coming from the web view, with the cancel option
	 * hidden and book info fetched; packorder is passed through unchanged.
	 */
	final void downloadBook(String bookId, String packorder) {
		Bundle bundle = new Bundle();
		 bundle.putString("bookid", bookId);
		    bundle.putString("packorder", packorder);
		    bundle.putBoolean("webview", true);
		    bundle.putBoolean("hidecanval", true);
		    bundle.putBoolean("getbookinfo", true);
		Intent intent = new Intent();
		 intent.putExtras(bundle);
		 intent.setClass(this, BookDownLoad.class);
		startActivity(intent);
	}


	/**
	 * A missing or empty url gives false. A directory counts as downloaded only with more than one
	 * entry, so one file gives false and two give true. Any other path counts when it exists.
	 */
	final boolean isBookDownloaded(String bookId) {
		boolean downloaded = true;
		String bookUrl = getBookUrl(bookId);
		if (bookUrl == null || bookUrl.equals("")){
			downloaded = false;
		}else {
			File file = new File(bookUrl);
			if (file.isDirectory()) {
				String files[] = file.list();
				if (files == null || files.length <= 1)
					downloaded = false;
			} else {
				downloaded = file.exists();
			}
		}
		return downloaded;
	}
	/**
	 * Returns the url column of the first matching shelf row, or null when there is none.
	 */
	private String getBookUrl(String bookId) {
		String[] args = { bookId, UserInfo.getUserId() };
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		Cursor cursor = database
				.query("SELECT * FROM mybooks WHERE bookid=? and sortid = 1 and userid=?;",
						args);
		String str = null;
		if (cursor.moveToFirst()) {
			str = cursor.getString(cursor.getColumnIndex("url"));
		}
		cursor.close();
		database.close();
		return str;
	}
	final void openBook(String bookId) {
		openBookById(bookId, null);
	}
	/**
	 * Stores the current time in milliseconds as a string. This update has no sortid filter, so
	 * every row for this book and user is touched.
	 */
	private void updateBookDate(String bookId) {
		Object[] args = new Object[3];
		args[0] = ("" + System.currentTimeMillis());
		args[1] = bookId;
		args[2] = UserInfo.getUserId();
		BookDatabase database = BookDatabase.getInstance(this);
		database.open();
		database
				.execute("UPDATE mybooks SET date=? where bookid=? and userid=?;",
						args);
		database.close();
	}

	private String queryParams;
	

    /**
     * Static, so only one loading dialog exists at a time; showLoading dismisses the previous one
     * before replacing it.
     */
    static ProgressDialog loadingDialog;
  public void showLoading(Context context, String msg, String content)
  {
      // Errors from dismissing an old dialog are ignored so the replacement is always created.
      try {
          if (loadingDialog != null)
              loadingDialog.dismiss();
      } catch (Exception ex) {
      }
      loadingDialog = null;
      // Created non-cancelable but not shown here; reloadPage shows it.
      loadingDialog = new LoadingDialog(this, context);
      loadingDialog.setCancelable(false);
      loadingDialog.setTitle(msg);
      loadingDialog.setMessage(content);
  }
  
  public void startDownload(String url, String name, int type, String path)
  {
      Bundle bundle = new Bundle();
      bundle.putInt("type", type);
      bundle.putString("url", url);
      bundle.putString("path", path);
      bundle.putString("bookname", name);
      Intent intent = new Intent();
      intent.putExtras(bundle);
      intent.setClass(this, DownLoadData.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 1 is what onActivityResult checks to show the download message.
      startActivityForResult(intent, 1);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
      // -1 is RESULT_OK. Joining with "" turns a missing msg into the text "null" rather than
      // throwing.
      if ((resultCode == -1) && (requestCode == 1)) {
          String msg = ""
                  + data.getExtras().getString("msg");
          MessageUtils.showMessage(this, msg);
      }
  }
  protected void onCreate(Bundle savedInstanceState) {
	  // Settings and tracker registration run before super.onCreate, mirroring the removal in
	  // onDestroy.
	  AppConfig.applySettings(this);
      ActivityTracker.add(this);
	  super.onCreate(savedInstanceState);
	  Bundle extras = getIntent().getExtras();
      type = extras.getString("type");
	  String bookId = extras.getString("bookid");
	  String whereCome = extras.getString("wherecome");
      if ("readsearch".equals(type)) {
    	  searchWord = extras.getString("searchword");
      }
      setContentView(R.layout.other_webview);
      // Keeps the keyboard hidden at start and resizes the window when it opens.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      webView = (WebView) findViewById(R.id.other_webview);
      progressBar = (ProgressBar) findViewById(R.id.progress_line);
      bottomContainer = (FrameLayout) findViewById(R.id.bottom_container);
      topContainer = (FrameLayout) findViewById(R.id.top_container);
      errorLayout = (LinearLayout) findViewById(R.id.error_layout);
      loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
      ImageButton downView = (ImageButton)findViewById(R.id.back_button);
      ImageButton upView = (ImageButton)findViewById(R.id.close_button);
      titleText = (ScrollTextView) findViewById(R.id.toptitle);
      // The page starts with the loading layout visible and both the error layout and the WebView
      // hidden.
      loadingLayout.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.GONE);
      webView.setVisibility(View.GONE);
      downView.setOnClickListener(new BackClickListener(this));
      upView.setOnClickListener(new CloseClickListener(this));
      Button bookShelfView = (Button)findViewById(R.id.shujiat);
      Button readerCircleView = (Button)findViewById(R.id.yuedut);
      Button bookCityView = (Button)findViewById(R.id.shucheng);
      Button webSiteView = (Button)findViewById(R.id.wangzhan);
      Button usercenterView = (Button)findViewById(R.id.wodei);
      // Highlights the bottom tab matching where the user came from; a null or unknown value
      // selects none.
      if (whereCome != null) {
          if (whereCome.equals("shujia")) {
        	  bookShelfView.setSelected(true);
          } else if (whereCome.equals("homepage")) {
        	  readerCircleView.setSelected(true);
          } else if (whereCome.equals("bookcity")) {
        	  bookCityView.setSelected(true);
          } else if (whereCome.equals("bookcity_net")) {
        	  webSiteView.setSelected(true);
          } else if (whereCome.equals("usercenter")) {
        	  usercenterView.setSelected(true);
          }
      }
      bookShelfView.setOnClickListener(new ShelfClickListener(this));
      readerCircleView.setOnClickListener(new HomeClickListener(this));
      bookCityView.setOnClickListener(new BookCityClickListener(this));
      webSiteView.setOnClickListener(new BookCityNetClickListener(this));
      usercenterView.setOnClickListener(new UserCenterClickListener(this));
      webView.getSettings()
              .setRenderPriority(WebSettings.RenderPriority.HIGH);
      // Network images are blocked when loading starts.
      webView.getSettings().setBlockNetworkImage(true);
      flag = true;
      // Begins with "?" so it can be appended straight to the fixed base URLs, with extra
      // parameters added after it using "&". User id, cookie, store, client version and screen
      // width go in unencoded, while the other values pass through URLEncoder.
      queryParams = ("?user=" + UserInfo.getUserId() + "&cookie=" + UserInfo.getCookie()
              + "&version=" + UserInfo.getVersion() + "&channel_type="
              + URLEncoder.encode(UserInfo.getChannelType()) + "&channel_id="
              + URLEncoder.encode(UserInfo.getChannelId()) + "&appid="
              + URLEncoder.encode(UserInfo.getAppId()) + "&model_name="
              + URLEncoder.encode(Build.PRODUCT) + "&brand="
              + URLEncoder.encode(Build.MANUFACTURER) + "&model="
              + URLEncoder.encode(Build.MODEL) + "&os_version="
              + URLEncoder.encode(Build.VERSION.SDK) + "&screenH="
              + URLEncoder.encode("" + BookCityApi.getScreenHeight()) + "&apn="
              + URLEncoder.encode(NetRequest.apn)
              + "&os=android&picType=jpg&bookStore=" + BookCityApi.currentStore
              + "&clientVersion=" + AppUtil.getClientVersion(ZLAndroidApplication.getInstance())
              + "&screenW=" + BookCityApi.getScreenWidth() + "&header=no");
      showLoading(this,
              "", "页面载入时间会受网络环境影响，请耐心等候...");
      // A null type reports an error and finishes; the else branch keeps the rest from running.
      if (type == null) {
          MessageUtils.showMessage(this, "error");
          finish();
      }else {
          if (type.equals("account")) {
              url = ("https://api.bookapp.example/mobile/webview/userSetting" + queryParams);
              titleText.setText("帐户设置");
          } else if (type.equals("community")) {
              url = ("https://api.bookapp.example/mobile/webview/iydCenter" + queryParams);
              titleText.setText("阅读社区");
          } else if (type.equals("moreComment")) {
              url = ("https://api.bookapp.example/mobile/webview/commList" + queryParams + "&resourceId=" + bookId + "&pageIndex=0&pageNum=10");
              titleText.setText("评论");
          } else if (type.equals("note")) {
              url = ("https://api.bookapp.example/mobile/webview/commList" + queryParams + "&pageIndex=0&pageNum=10");
              titleText.setText("笔记专区");
          } else if (type.equals("payHistory")) {
              url = ("https://api.bookapp.example/mobile/webview/rechargeLog" + queryParams + "&pageIndex=0&pageNum=50");
              titleText.setText("充值历史");
          } else if (type.equals("otherbooks")) {
              // These types take a ready-made URL from the "url" extra; "other" and "ad" keep the
              // layout's default title.
              url = (extras.getString("url"));
              titleText.setText("免费内容");
          } else if (type.equals("other")) {
              url = (extras.getString("url"));
          } else if (type.equals("ad")) {
              url = (extras.getString("url"));
          } else if (type.equals("mobilebind")) {
              url = ("https://api.bookapp.example/mobile/webview/bindMobile" + queryParams);
              titleText.setText("帐户绑定");
          } else if (type.equals("readsearch")) {
              // The search word is URL-encoded into the query of a public search page.
              url = ("http://m.baidu.com/s?word=" + URLEncoder.encode(searchWord));
              titleText.setText("搜索");
          } else if (type.equals("feedback")) {
              url = ("https://api.bookapp.example/mobile/webview/iredirect/suggest" + queryParams);
              titleText.setText("意见反馈");
          }else {
              MessageUtils.showMessage(this, "URL地址为空");
              finish();
              return;
          }
          webViewManager = new WebViewManager(this, webView).setUrl(url);
          webViewManager.setLoadFlags(true, false);
          // Cache is turned off for the per-user pages, so comments, recharge history, account,
          // community and feedback are always fetched fresh.
          if ((type.equals("moreComment")) || (type.equals("payHistory"))
                  || (type.equals("account")) || (type.equals("community"))
                  || (type.equals("feedback"))) {
              webViewManager.setCacheEnabled(false);
          }
          webViewManager.setListener(new PageLoadListener(this)).load();
      }
  }

	@Override
	protected void onDestroy() {
		// The shared dialog is dismissed on exit, with errors only printed, and the field is
		// nulled so the next instance starts clean.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog = null;
		}
		// Cleared only when the view belongs to this activity, so a newer instance's title view is
		// not dropped.
		if (titleText != null && titleText.getContext() == this) {
			titleText = null;
		}
		if (webView != null) {
			try {
				// The WebView is destroyed before super.onDestroy, with any error only printed.
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
		ActivityTracker.remove(this);
	}
  boolean flag = false;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back moves through the WebView history and consumes the key; with no history left, the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// The top and bottom containers are laid out again on every resume.
		AppConfig.setupLayouts(this, bottomContainer, topContainer);
	}
	
	
}
