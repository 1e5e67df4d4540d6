/*
 * Runs two hidden web-view flows for books. A ready BookDownloadBackEvent is stored and its url is
 * loaded in an invisible CMWebView, and postDownloadResult later pairs the returned data with that
 * stored event. A BookSubscribeEvent fills a reused JsCallback, clears the canRec flag, builds and
 * binds a zero-size SDK web view once, and posts order data to it. The SDK then calls
 * JsCallback.handleAction, which sets canRec back and turns the reply code into a posted event, a
 * handler message or an error-code call. The canRec flag is shared through synchronized accessors.
 */
package com.belderix.iydcore;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.ObleTecSDKWebView;
import com.obletec.sdk.ClientCallbackImpl;
import com.belderix.iydcore.cm.CMLog;
import com.belderix.iydcore.cm.CMWebView;
import com.belderix.iydcore.cm.CmLoginData;
import com.belderix.iydcore.event.obletec.BookDownloadBackEvent;
import com.belderix.iydcore.event.obletec.BookSubscribeEvent;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.NetEvent;
import com.belderix.iydtools.obletec.CmReaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class IydCMBaseActivity extends IydBaseActivity {

    /**
     * Created on the first accepted download event and reused for every later one.
     */
    CMWebView cmWebView = null;
    /**
     * The last accepted download event; postDownloadResult and login both read its eventData and
     * rely on one having been stored here first.
     */
    BookDownloadBackEvent bookDownloadBackEvent;
    public ObleTecSDKWebView webView;
    public IydCMBaseActivity.JsCallback jsCallback;
    /**
     * True when no subscribe request is waiting for a reply; it is read and written only through
     * the synchronized accessors below.
     */
    private boolean canRec = true;
    /**
     * Bound to the main looper; handleAction passes it to CmReaderUtils.sendErrorMessage for the
     * codes in isSubscribeErrorCode.
     */
    public Handler handler = new BaseCmHandler(this, Looper.getMainLooper());

    public void onEventMainThread(BookDownloadBackEvent event) {
        // Events that are not ready, or that arrive while the activity is not resumed, are
        // dropped, and the stored event stays unchanged.
        if (event.isReady() && isHasResume()) {
            Log.e("CMWebView", "IydCMBaseActivity CMBookDownloadBackEvent 11111");
            bookDownloadBackEvent = event;
            if (cmWebView == null){
                cmWebView = new com.belderix.iydcore.cm.CMWebView(this);
            }

            cmWebView.setVisibility(View.INVISIBLE);
            cmWebView.loadUrl(event.url);
		}
	}
    /**
     * Clears the stored event and posts nothing when either its eventData or data is empty.
     * Otherwise it parses eventData into a fresh CmBookEvent, sets downloadData and posts it, and
     * the stored event is kept, so a later login can still read it.
     */
    public void postDownloadResult(String data){
        if (TextUtils.isEmpty(bookDownloadBackEvent.eventData)) {
            bookDownloadBackEvent = null;
        } else if (TextUtils.isEmpty(data)){
            bookDownloadBackEvent = null;
        } else {

            CmBookEvent cmBookDownloadEvent = CMLog.parseBookEvent(bookDownloadBackEvent.eventData);
            cmBookDownloadEvent.downloadData = data;
            Log.e("CMWebView", "IydCMBaseActivity cmBookDownloadEvent=" + cmBookDownloadEvent);
            mEvent.post(cmBookDownloadEvent);
        }
    }
    /**
     * Only a stored CM_LOGIN_TYPE of 2 (default 0) starts the CmLoginData request, whose result
     * goes to LoginDataCallback; the code after the request runs for every login type.
     */
    public void login() {
        if (PrefUtils.getInt(SPKey.CM_LOGIN_TYPE, 0) == 2){
            String url = "http://wap.obletec.com/r/p/myspacedata.jsp?vt=9&layout=9";
            String tag = String.valueOf(CmLoginData.class) + "_get_login_data";
            mApp.getHttpClient().get(
                    url,
                    CmLoginData.class,
                    tag,
                    null,
                    false,
                    new LoginDataCallback(this)
            );
        }
        // This runs right after the request is started and does not wait for its result.
        CmBookEvent cmBookDownloadEvent = CMLog.parseBookEvent(bookDownloadBackEvent.eventData);
        if (!cmBookDownloadEvent.downloaded) {
            // Nothing is posted when getNetEvent cannot build an instance; otherwise the event is
            // sent with tag 2 and a fixed error text.
            NetEvent netEvent = getNetEvent(cmBookDownloadEvent);
            if (netEvent != null) {
                netEvent.tag = 2;
                netEvent.error = "下载失败请稍后重试";
                mEvent.post(netEvent);
            }
        }
    }


    /**
     * Builds the NetEvent named by netEventClass through its public no-argument constructor and
     * copies data and id from the book event. It returns null when the name is empty, when the
     * class is not a NetEvent, or when loading or construction throws, in which case the exception
     * is only printed.
     */
    private NetEvent getNetEvent(CmBookEvent cmBookEvent) {
        NetEvent netEvent = null;
        if (!TextUtils.isEmpty(cmBookEvent.netEventClass)) {
            try {
                Object obj = Class.forName(cmBookEvent.netEventClass).newInstance();
                if (obj instanceof NetEvent) {
                    netEvent = (NetEvent) obj;
                    netEvent.data = cmBookEvent.netEventData;
                    netEvent.id = cmBookEvent.netEventId;
                } else {
                    netEvent = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return netEvent;
    }

    public void onEventMainThread(BookSubscribeEvent event) {
        // Returns early only when the activity is not resumed and canRec is true. A resumed
        // activity always continues, and so does a paused one while an earlier request is still
        // waiting.
        if (!isHasResume() && isEventEnabled()) {
            return;
        }

        // A single JsCallback is reused, so each event overwrites the fields of the previous one,
        // and a reply is always matched to the latest request.
        if (jsCallback == null) {
            jsCallback = new IydCMBaseActivity.JsCallback();
        }
        jsCallback.setBookInfo(event.bookId, event.cmBookId, event.chapterId, event.extraInfo, event.netEventClass);
        jsCallback.setDownloaded(event.downloaded);
        jsCallback.setAutoSubscribe(event.autoSubscribe);
        jsCallback.setShowDialog(event.showDialog);

        // Marks a request as in flight. JsCallback.handleAction sets this back to true on any reply.
        setEventEnabled(false);

        // The view is built, configured and bound only once, so the jsCallback bound here is the
        // instance that every later request updates.
        if (webView == null) {
            webView = new ObleTecSDKWebView(this);
            webView.setVisibility(View.INVISIBLE);
            BaseWebViewCallback webViewCallback = new BaseWebViewCallback(this, this);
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
            // With 0 by 0 layout params the view sits in the window but takes no space.
            addContentView(webView, params);
        }

        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }

        // 获取postUrl参数
        byte[] postData = new byte[0];
        // UTF-8 is always supported on Java, so the catch is not expected to run; if it did, the
        // empty array would be posted.
        try {
            postData = CmReaderUtils.buildPostData(event.cmBookId, event.extraInfo, this).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reply does not come back from this call; it arrives later through
        // jsCallback.handleAction.
        webView.postUrl(ObleTec.URL_ORDER_321, postData);
    }

    /**
     * Synchronized on the activity, together with setEventEnabled, so both share one lock.
     */
    public synchronized boolean isEventEnabled() {
        return canRec;
    }

    public synchronized void setEventEnabled(boolean enabled) {
        canRec = enabled;
    }

    /**
     * Holds the fields of the latest subscribe request so handleAction can build the result event;
     * as an inner class it uses the activity's mEvent, handler and canRec flag.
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
            // Every reply, whatever its action, dismisses the loading dialog and sets canRec back
            // before the action is examined.
            dismissLoadingDialog();
            setEventEnabled(true);
            String retStr = "";
            switch (actions) {
                case subscribeContent:
                    // Code "200" posts a CmBookEvent built from the stored fields and
                    // getThisClass(). Codes in isSubscribeErrorCode send an error message through
                    // handler, "90013" and "2006" go to handleErrorCode, and any other code does
                    // nothing.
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
            // Always hands an empty string back to the SDK.
            return retStr;
        }
    }

    /**
     * Exact string comparison against five fixed codes with no trimming or number parsing, so
     * "09008" does not match.
     */
    public boolean isSubscribeErrorCode(String code){
        return code.equals("9008") || code.equals("9009") || code.equals("9001") || code.equals("9003") || code.equals("9013");
    }
}
