/*
 * Drives the subscribe flow through a hidden SDK web view. A BookSubscribeEvent fills a reused
 * JsCallback, clears the canRec flag, builds and binds the zero-size web view on first use, and
 * posts order data to it. The SDK replies through JsCallback.handleAction, which sets canRec back
 * and turns the reply code into a posted CmBookEvent, a handler message or an error-code call. It
 * uses SdkCmHandler and SdkWebViewCallback and has no download or login path.
 */
package com.belderix.iydcore;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.ObleTecSDKWebView;
import com.obletec.sdk.ClientCallbackImpl;
import com.belderix.iydcore.event.obletec.BookSubscribeEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.obletec.CmReaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class IydCMSdkBaseActivity extends IydBaseActivity {

    public ObleTecSDKWebView webView;
    public IydCMSdkBaseActivity.JsCallback jsCallback;
    /**
     * True when no subscribe request is waiting; it is accessed only through the synchronized
     * methods below.
     */
    private boolean canRec = true;
    /**
     * Runs on the main looper and is used by CmReaderUtils.sendErrorMessage when a listed error
     * code comes back.
     */
    public Handler handler = new SdkCmHandler(this, Looper.getMainLooper());


    public void onEventMainThread(BookSubscribeEvent event) {
        // The method leaves only when the activity is not resumed and no request is waiting, so a
        // waiting request lets a new event through even while paused.
        if (!isHasResume() && isEventEnabled()) {
            return;
        }

        // Reusing one callback means a new event replaces the book fields of any request still
        // waiting.
        if (jsCallback == null) {
            jsCallback = new IydCMSdkBaseActivity.JsCallback();
        }
        jsCallback.setBookInfo(event.bookId, event.cmBookId, event.chapterId, event.extraInfo, event.netEventClass);
        jsCallback.setDownloaded(event.downloaded);
        jsCallback.setAutoSubscribe(event.autoSubscribe);
        jsCallback.setShowDialog(event.showDialog);

        // Marks a request as in flight until JsCallback.handleAction sets the flag back to true.
        setEventEnabled(false);

        // Setup and SDK binding happen once; later events only post new data to the same view and
        // callback.
        if (webView == null) {
            webView = new ObleTecSDKWebView(this);
            webView.setVisibility(View.INVISIBLE);
            SdkWebViewCallback webViewCallback = new SdkWebViewCallback(this, this);
            ObleTec.getInstance().bindWebView(webView, jsCallback, webViewCallback);

            WebSettings webSeting = webView.getSettings();
            // 缩放
            webSeting.setSupportZoom(false);
            // 能够和js交互
            webSeting.setJavaScriptEnabled(true);
            // 不使用缓存
            webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 获得焦点
            webView.requestFocus();
            // 隐藏水平滚动条
            webView.setHorizontalScrollBarEnabled(false);
            // 滚动条自动淡出
            webView.setScrollbarFadingEnabled(true);
            // 不隐藏垂直滚动条
            webView.setVerticalScrollBarEnabled(true);

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 设置WebView的初始大小为0 这样对用户就不可见了
            android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    0, 0);
            // Zero size keeps the view in the window without taking layout space.
            addContentView(webView, params);
        }

        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }

        // 获取postUrl参数
        byte[] postData = new byte[0];
        // UTF-8 is always available on Java, so the empty-array fallback is not expected to be
        // posted.
        try {
            postData = CmReaderUtils.buildPostData(event.cmBookId, event.extraInfo, this).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The result comes back asynchronously through jsCallback.handleAction.
        webView.postUrl(ObleTec.URL_ORDER_321, postData);
    }

    public synchronized boolean isEventEnabled() {
        return canRec;
    }

    public synchronized void setEventEnabled(boolean enabled) {
        canRec = enabled;
    }


    /**
     * Keeps the latest request's book fields so a successful reply can be turned into a
     * CmBookEvent.
     */
    private class JsCallback extends ClientCallbackImpl {
        public String bookId;
        public String cmBookId;
        public String extraInfo;
        public String netEventClass;
        public String chapterId;
        public boolean autoSubscribe = false;
        public boolean showDialog = false;
        public boolean downloaded = false;

        public JsCallback() {

        }

        public void setBookInfo(String bookId, String cmBookId, String chapterId, String extraInfo, String netEventClass) {
            this.bookId = bookId;
            this.cmBookId = cmBookId;
            this.extraInfo = extraInfo;
            this.netEventClass = netEventClass;
            this.chapterId = chapterId;
        }

        public void setAutoSubscribe(boolean autoSubscribe) {
            this.autoSubscribe = autoSubscribe;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        @Override
        public String handleAction(ClientCallbackImpl.JSActions actions, HashMap<String, String> params) {
            // Done for every action, so any reply ends the waiting state even if its code is not
            // handled below.
            dismissLoadingDialog();
            setEventEnabled(true);
            String retStr = "";
            switch (actions) {
                case subscribeContent:
                    // "200" posts the success event. Codes in isSubscribeErrorCode message
                    // handler, "90013" and "2006" call handleErrorCode, and other codes are
                    // ignored.
                    String code = params.get("code");
                    if ("200".equals(code)) {
                        CmBookEvent subscribeEvent = new CmBookEvent(bookId, cmBookId, chapterId, extraInfo, getThisClass(), netEventClass);
                        subscribeEvent.setDownloaded(downloaded);
                        subscribeEvent.setAutoSubscribe(autoSubscribe);
                        subscribeEvent.setShowDialog(showDialog);
                        mEvent.post(subscribeEvent);
                    } else if (isSubscribeErrorCode(code)) {
                        CmReaderUtils.sendErrorMessage(handler);
                    } else if ("90013".equals(code) || "2006".equals(code)) {
                        CmReaderUtils.handleErrorCode(getApplicationContext());
                    }
                    break;

                default:
                    break;
            }
            // The SDK always receives an empty string.
            return retStr;
        }
    }

    /**
     * Matches the exact strings of five fixed codes; values with spaces or leading zeros do not
     * match.
     */
    public boolean isSubscribeErrorCode(String code){
        return code.equals("9008") || code.equals("9009") || code.equals("9001") || code.equals("9003") || code.equals("9013");
    }
}
