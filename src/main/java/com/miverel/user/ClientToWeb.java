/*
 * Hosts a WebView that shows one user-center web page, chosen by the "type" extra, under four tab
 * buttons. onCreate highlights the tab named by "wherecome" and builds one query string from
 * account, device and screen values. It then maps the type to a URL and hands that URL to
 * WebViewManager, which loads it with a callback. openDownload starts DownLoadData for a result,
 * and onActivityResult shows the message that comes back. The back key walks the WebView history
 * before it leaves the screen.
 */
package com.miverel.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.miverel.sunshinereader.logo.AppConfig;
import com.miverel.sunshinereader.logo.AppEnvironment;

public class ClientToWeb extends Activity {
    /**
     * Books folder under the app's storage directory, computed once when the class is loaded; for
     * a storage root R the value is R/BeldeRix/.books/ with a trailing separator.
     */
    static final String bookDir;
    WebView webView;
    ProgressBar progressBar;
    RelativeLayout container;
    WebViewManager webViewManager;
    String type;

    static {
        AppEnvironment.getInstance();
        bookDir = AppEnvironment.getStorageDirectory().getPath() + "/" + "BeldeRix" + "/" + ".books" + "/";
    }

    /**
     * Passes the download details as extras and starts DownLoadData with request code 1, which
     * onActivityResult checks; 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
     */
    public final void openDownload(String url, String bookName, int type, String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("url", url);
        bundle.putString("path", path);
        bundle.putString("bookname", bookName);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, DownLoadData.class);
        intent.setFlags(67108864);
        startActivityForResult(intent, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. Appending to the StringBuilder turns a missing "msg" into the text
        // "null" instead of failing.
        if (resultCode == -1 && requestCode == 1)
            ToastUtil.show(this, new StringBuilder("").append(data.getExtras().getString("msg")).toString());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, applied before setContentView.
        if (AppEnvironment.getInstance().fullScreenSetting.isEnabled())
            getWindow().setFlags(1024, 1024);
        setContentView(R.layout.user_toweb);
        webView = (WebView) findViewById(R.id.webview01);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        container = (RelativeLayout) findViewById(R.id.RelativeLayout2);
        Bundle data = getIntent().getExtras();
        type = data.getString("type");
        String bookid = data.getString("bookid");
        String fromType = data.getString("wherecome");
        Button tabBtn1 = (Button) findViewById(R.id.tab_btn_1);
        Button tabBtn2 = (Button) findViewById(R.id.tab_btn_2);
        Button tabBtn3 = (Button) findViewById(R.id.tab_btn_3);
        Button tabBtn4 = (Button) findViewById(R.id.tab_btn_4);
        // An unknown or missing origin leaves every tab unselected.
        if (fromType != null) {
            if (fromType.equals("shujia")) {
                tabBtn1.setSelected(true);
            } else if (fromType.equals("bookcity")) {
                tabBtn2.setSelected(true);
            } else if (fromType.equals("bookcity_net")) {
                tabBtn3.setSelected(true);
            } else if (fromType.equals("usercenter")) {
                tabBtn4.setSelected(true);
            }
        }
        tabBtn1.setOnClickListener(new BookShelfTabClickListener(this));
        tabBtn2.setOnClickListener(new BookCityTabClickListener(this));
        tabBtn3.setOnClickListener(new NetBookCityTabClickListener(this));
        tabBtn4.setOnClickListener(new UserCenterTabClickListener(this));
        // The query string carries, in order, user id, cookie, version, device model as ua, fixed
        // os and picType values, bookStore, clientVersion and screenW; it starts with "?" so it
        // can be appended directly to a base URL.
        String url;
        // query string shared by all pages of the web user center
        String param = (new StringBuilder(String.valueOf((new StringBuilder("?user=")).append(UserAccount.getUserId()).append("&cookie=").append(UserAccount.getCookie()).append("&version=").append(UserAccount.getVersion()).append("&ua=").append(android.os.Build.MODEL).append("&os=android&picType=jpg&bookStore=").toString()).append(AppConfig.bookStore).append("&clientVersion=").toString())).append(UserInfo.getClientVersion(ZLAndroidApplication.a())).append("&screenW=").append(AppConfig.getScreenWidth()).toString();
        // Checked only after the query string is built; a null type shows an error toast and
        // closes the screen without loading anything.
        if (type == null) {
            ToastUtil.show(this, "error");
            finish();
            return;
        }
        // Fixed endpoints get the shared query string appended. otherbooks, other and ad take the
        // full URL from the "url" extra as it is. Any other type shows a toast and closes.
        if (type.equals("account")) {
            url = (new StringBuilder("https://s.reader-service.example/mobile/webview/userSetting")).append(param).toString();
        } else if (type.equals("community")) {
            url = (new StringBuilder("https://webapi.reader-service.example/mobile/webview/iydCenter")).append(param).toString();
        } else if (type.equals("moreComment")) {
            url = (new StringBuilder("https://s.reader-service.example/mobile/webview/commList")).append(param).toString();
            // Comment lists add the book id and ask for the first page of 10; e.g. bookid 42 adds
            // &resourceId=42&pageIndex=0&pageNum=10 after the shared parameters.
            url = (new StringBuilder(String.valueOf(url))).append("&resourceId=").append(bookid).append("&pageIndex=0&pageNum=10").toString();
        } else if (type.equals("payHistory")) {
            url = (new StringBuilder("https://s.reader-service.example/mobile/webview/rechargeLog")).append(param).append("&pageIndex=0&pageNum=50").toString();
        } else if (type.equals("otherbooks")) {
            url = data.getString("url");
        } else if (type.equals("other")) {
            url = data.getString("url");
        } else if (type.equals("ad")) {
            url = data.getString("url");
        } else if (type.equals("mobilebind")) {
            url = (new StringBuilder("https://s.reader-service.example/mobile/webview/bindMobile")).append(param).toString();
        } else {
            ToastUtil.show(this, "URL\u5730\u5740\u4E3A\u7A7A");
            finish();
            return;
        }
        webViewManager = (new WebViewManager(this, webView)).setUrl(url);
        webViewManager.setReturnUrlMode(false);
        // These four account pages are loaded with caching turned off; the URL-driven types keep
        // the manager's default.
        if (type.equals("moreComment") || type.equals("payHistory") || type.equals("account") || type.equals("community"))
            webViewManager.disableCache();
        webViewManager.setListener(new WebViewCallback(this)).load();
    }

    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. While the WebView has history, back goes to the previous
        // page and the key is consumed; only then does default handling run.
        if (keyCode == 4 && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
