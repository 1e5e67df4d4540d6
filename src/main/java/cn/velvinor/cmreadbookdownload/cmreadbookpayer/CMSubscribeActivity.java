/*
 * Activity that opens a web view on an order request built from the book and chapter ids in its
 * launch intent. onCreate runs initData, then initView, which posts that request to
 * ObleTec.URL_ORDER_321 through the bound web view. It then registers a receiver for
 * "action.cn.iyd.cmSubscribe", and onDestroy unregisters it. The helper methods send broadcasts
 * limited to this app's package, and requestAccessToken goes through the inherited query with the
 * ResultHandler.
 */
package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.service.book.BookInfo;
import cn.velvinor.user.UserManager;

import com.obletec.sdk.Action;
import com.obletec.sdk.ObleTec;
import com.obletec.sdk.ObleTecSDKWebView;
import com.obletec.sdk.exception.ParamsErrorException;
import com.obletec.sdk.exception.PermissionErrorException;
import com.obletec.sdk.presenter.model.SDKProperties;

import com.velvinor.reader.BeldeRix.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class CMSubscribeActivity extends CMBaseActivity {
    
    CMProgressWebView webView;
    
    Bundle extras;
    
    private String url = "";
    String contentId;

    private String chapterId;
    
    private String bookId;
    
    private String contentType;

    String cmChapterId;
    
    private String postData = "";
    
    private BookInfo bookInfo;
    
    /**
     * Static, so every initData call overwrites it for all instances with the launch intent's
     * "flag" extra.
     */
    public static String flag = "";

    Handler handler = new ResultHandler(this);
    
    private BroadcastReceiver subscribeReceiver = new SubscribeReceiver(this);
    
    static void logDebug(String msg) {
        // The "".equals test is null-safe, so a null msg reaches the second check and is skipped
        // there.
        if (!"".equals(msg) && null != msg) {
            String clsName = "CMSubscribeActivity ";
            BeldeRixApp.logService.log("[COMMON]", "[DEBUG]", clsName + msg, false);
        }
    }
    
    private void initView() {
        logDebug("initView start");
        // setContentView must already have run, or this lookup finds no view.
        webView = (CMProgressWebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(ObleTecSDKWebView.SCROLLBARS_INSIDE_OVERLAY);
        CookieManager.getInstance().removeExpiredCookie();
        // The JS bridge and callback are registered through ObleTec rather than directly on the
        // WebView.
        ObleTec.getInstance().bindWebView(webView, new WebJsBridge(this), new WebJsCallback(this, this));
        // postData starts as "" and is replaced only by buildOrderBody, so this post still goes
        // out with an empty body if building the body threw.
        if (postData != null) {
            webView.postUrl(ObleTec.URL_ORDER_321, EncodingUtils.getBytes(postData, "utf-8"));
        }
        logDebug("initView end");
    }

    final void requestAccessToken(Handler handler) {
        logDebug("accessToken start");
        HashMap<String, String> params = new HashMap<String, String>();
        String u = UserManager.getUSER();
        // The account is the user id with a fixed domain suffix appended; the uid and nickname are
        // the bare id.
        String emailStr = u + "@obletec.com";
        params.put("uid", u);
        params.put("account", emailStr);
        params.put("nickname", u);
        query(params, Action.access_token, handler);
        logDebug("accessToken end");
    }

    final void sendReorderBroadcast(String downloadStatus, boolean isDownloadAllChapter) {
        logDebug("reOrdering start");
        Intent intent = new Intent();
        //这里是做进程间通信，此处必须指明是哪个包名
        intent.setPackage(getPackageName());
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("cmBookId", contentId);
        intent.putExtra("cmChapterId", cmChapterId);
        intent.putExtra("bookInfo", bookInfo);
        intent.putExtra("isDownloadAllChapter", isDownloadAllChapter);
        // The caller's downloadStatus string becomes the broadcast action, so receivers choose by
        // status.
        intent.setAction(downloadStatus);
        sendBroadcast(intent);
        logDebug("reOrdering end");
    }

    private void initData() {
        logDebug("initData start");
        // Assumes the intent was started with extras; a null Bundle fails on the next line.
        extras = getIntent().getExtras();
        flag = extras.getString("flag");
        contentId = extras.getString("content_Id");
        cmChapterId = extras.getString("chapter_Id");
        // Always "5" here, whatever the intent carries; it is the first argument of the order
        // body.
        contentType = "5";

        bookId = extras.getString("bookId");
        chapterId = extras.getString("chapterId");        
        bookInfo = (BookInfo) extras.getSerializable("bookInfo");
        try {
            postData = UrlBuilder.buildOrderBody(contentType, contentId,
                    cmChapterId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logDebug("initData end");
    }
    
    /**注册订购广播接收器*/
    private void registerSubscribeReceiver() {
        logDebug("registerSubscribeBroadcastReceiver start");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.cn.iyd.cmSubscribe");
        registerReceiver(subscribeReceiver, intentFilter);
        logDebug("registerSubscribeBroadcastReceiver end");
    }
    
    /**注销订购广播接收器*/
    private void unregisterSubscribeReceiver() {
        logDebug("unRegisterSubscribeBoradcastReceiver");
        unregisterReceiver(subscribeReceiver);
    }



    final void initSdk() {
        SDKProperties properties = new SDKProperties(
                "YOUR_APP_ID", "YOUR_APP_KEY",
                "YOUR_CHANNEL_ID", "http://s.example");
        try {
            // Every failure is only logged, so the SDK simply stays uninitialized and execution
            // continues.
            ObleTec.getInstance().initialize(BeldeRixApp.iydApp, properties);
        } catch (ParamsErrorException e) {
            logDebug("ParamsErrorException: catch e = " + e);
            e.printStackTrace();
        } catch (PermissionErrorException e) {
            logDebug("PermissionErrorException: catch e = " + e);
            e.printStackTrace();
        } catch(Exception e){
            logDebug("Exception: catch e = " + e);
            e.printStackTrace();
        }
    }

    public boolean isAccessTokenError(String status) {
        logDebug("IsAccessTokenList start");
        // Returns true for exactly these four status strings; status must not be null.
        if (status.equals("9008") || status.equals("9009")
                || status.equals("9001") || status.equals("9003")) {
            return true;
        }
        return false;
    }
    
    public void dismissLoading() {
        logDebug("dismissLoading start");
        Intent intent = new Intent();
        //这里是做进程间通信，此处必须指明是哪个包名
        intent.setPackage(getPackageName());
        // The "bookId" extra carries contentId, not the bookId field.
        intent.putExtra("bookId", contentId);
        intent.putExtra("status", 11);
        intent.setAction("action.cn.iyd.book.download");
        sendBroadcast(intent);
        logDebug("dismissLoading start");
    }

    @Override
    public void finish() {
        logDebug("finish start");
        super.finish();//调用父方法
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logDebug("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmread_subscribe_webview);
        // initData must run first, because initView posts the postData it builds.
        initData();
        initView();
        registerSubscribeReceiver();
    }
    
    @Override
    protected void onDestroy() {
        logDebug("onDestroy start");
        // Unregistering before super.onDestroy balances the registration made in onCreate;
        // unregistering twice would throw.
        unregisterSubscribeReceiver();
        super.onDestroy();
        logDebug("onDestroy end");
    }

}
