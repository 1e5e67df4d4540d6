/*
 * Shows a subscribe page in a progress web view and turns the SDK's JavaScript callbacks into book
 * events. onCreate reads the book and chapter ids from the intent, builds POST data from them,
 * binds the web view to the SDK and then posts that data to the order URL. A subscribeContent
 * result of 200 posts a subscribed event with tag 0, sets the subscribed flag and finishes. If the
 * activity is destroyed without that flag, onDestroy posts the same ids with tag 2 instead. Other
 * result codes start user registration, re-initialise the SDK, are ignored, or show an error toast
 * and finish.
 */
package cn.velvinor.cm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.obletec.sdk.ObleTec;
import com.obletec.sdk.ClientCallbackImpl;
import com.belderix.iydcore.IydCMSdkBaseActivity;
import com.belderix.iydcore.event.obletec.CmBookEvent;
import com.belderix.iydtools.ToastUtils;
import com.belderix.iydtools.obletec.CmReaderUtils;
import com.belderix.reader.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class CMSubscribeActivity extends IydCMSdkBaseActivity {

    /**
     * Both flags are read from the same isAllBookDownLoad extra, and both are copied into every
     * CmBookEvent this activity posts.
     */
    private boolean allBookDownload = false;
    private boolean allBookDownloadFlag = false;
    private String eventName;
    CMProgressWebView webView2;
    Bundle extras;
    private String postData = "";

    private String cmBookId;
    private String cmChapterId;
    private String bookId;
    private String chapterId;

    /**
     * Set only after a successful subscribeContent result. It stops onDestroy from posting the
     * tag-2 event.
     */
    private boolean subscribed = false;

    private Class<? extends Activity> activityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_subscribe_progress_webview);
        webView2 = (CMProgressWebView) findViewById(R.id.webview);
        loadIntentExtras();
        initWebView();
    }

    @SuppressWarnings("unchecked")
    private void loadIntentExtras() {
        // get intent extras
        extras = getIntent().getExtras();

        if (extras != null) {
            bookId = extras.getString("bookId");
            chapterId = extras.getString("chapterId");
            cmBookId = extras.getString("cmBookId");
            cmChapterId = extras.getString("cmChapterId");

            allBookDownload = extras.getBoolean("isAllBookDownLoad", false);
            allBookDownloadFlag = extras.getBoolean("isAllBookDownLoad", false);

            eventName = extras.getString("eventName");

            // clsName names the activity class carried in CmBookEvent. If it is missing or cannot
            // be loaded, the exception is printed and activityClass stays null.
            String clsName = extras.getString("clsName");
            try {
                activityClass = (Class<? extends Activity>) Class.forName(clsName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 生成POST请求数据
        try {
            // Runs even when there were no extras, in which case the ids passed in are null. If
            // encoding fails, postData keeps its empty-string default.
            postData = CmReaderUtils.buildSubscribeData(cmBookId, cmChapterId, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView2 = (CMProgressWebView) findViewById(R.id.webview);
        android.webkit.WebSettings webSettings = webView2.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView2.requestFocus();
        webView2.setHorizontalScrollBarEnabled(false);
        webView2.setScrollbarFadingEnabled(true);
        webView2.setVerticalScrollBarEnabled(true);
        webView2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        CookieManager.getInstance().removeExpiredCookie();

        // The web view is bound with SubscribeCallback before the page is posted, so callbacks
        // raised by the order page reach handleAction.
        ObleTec.getInstance().bindWebView(webView2, new SubscribeCallback(), new SubscribeHelper(this, this));

        // The post is skipped only when buildSubscribeData returned null. When building threw, an
        // empty body is still posted.
        if (postData != null) {
            webView2.postUrl(ObleTec.URL_ORDER_321, EncodingUtils.getBytes(postData, "utf-8"));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Any exit without a successful subscription, whether by back navigation or by an error
        // finish, posts a tag-2 event. That event carries the same ids and flags but never calls
        // setSubscribed.
        if (!subscribed) {
            CmBookEvent cmBookEvent = new CmBookEvent(bookId, cmBookId, chapterId,
                    cmChapterId, activityClass, eventName);
            cmBookEvent.setAllBookDownloadFlag(allBookDownloadFlag);
            cmBookEvent.setAllBookDownload(allBookDownload);
            cmBookEvent.tag = 2;
            mEvent.post(cmBookEvent);
        }
        super.onDestroy();
    }

    /**
     * Receives actions from the bound page. Every path returns an empty string.
     */
    private class SubscribeCallback extends ClientCallbackImpl {
        @Override
        public String handleAction(JSActions action, HashMap<String, String> param) {
            switch (action) {
                case subscribeContent:
                    String code = param.get("code");
                    String codeDesc = param.get("code_desc");
                    // On success, subscribed is set before finish(), so the onDestroy that follows
                    // does not also post a tag-2 event for the same chapter.
                    if ("200".equals(code)) {
                        CmBookEvent cmBookEvent = new CmBookEvent(bookId, cmBookId, chapterId,
                                cmChapterId, activityClass, eventName);
                        cmBookEvent.setAllBookDownload(allBookDownload);
                        cmBookEvent.setAllBookDownloadFlag(allBookDownloadFlag);
                        cmBookEvent.setSubscribed(true);
                        cmBookEvent.tag = 0;
                        mEvent.post(cmBookEvent);
                        subscribed = true;
                        finish();
                    } else if (isSubscribeErrorCode(code)) {
                        // For codes accepted by isSubscribeErrorCode the page stays open:
                        // registration starts with the activity's handler and a waiting toast is
                        // shown.
                        CmReaderUtils.registerUser(handler);
                        ToastUtils.show(mApp, "注册中，请稍候...");
                    } else if ("90013".equals(code)) {
                        CmReaderUtils.initialize(getApplicationContext());
                        ToastUtils.show(mApp, "初始化中，请稍后重试");
                    } else if ("90010".equals(code) || "8024".equals(code) || "8023".equals(code)) {
                        // These three codes are ignored: no toast and no finish, so the page stays
                        // open.
                        return "";
                    } else {
                        // Any other code is shown with its description and the page closes, which
                        // then posts the tag-2 event from onDestroy.
                        ToastUtils.show(mApp, "订阅失败：" + code + ", " + codeDesc);
                        finish();
                    }
                    break;
                case continueTaskForRecharge:
                    // do nothing
                    break;
                case bindMsisdn:
                    // Both 200 and 0 count as success for binding, and likewise for unbinding
                    // below.
                    if ("200".equals(param.get("code")) | "0".equals(param.get("code"))) {
                        ToastUtils.show(mApp, "绑定成功");
                    } else {
                        ToastUtils.show(mApp, "绑定失败，返回码：" + param.get("code") + ", "
                                + param.get("code_desc"));
                    }
                    break;
                case unbindMsisdn:
                    if ("200".equals(param.get("code")) | "0".equals(param.get("code"))) {
                        ToastUtils.show(mApp, "解除绑定成功");
                    } else {
                        ToastUtils.show(mApp, "解除绑定失败，返回码：" + param.get("code") + ", "
                                + param.get("code_desc"));
                    }
                    break;
                // Actions not handled above are treated as a failed subscription: a generic toast
                // is shown and the page closes.
                default:
                    ToastUtils.show(mApp, "订阅失败，请稍后重试!");
                    finish();
                    break;
            }
            return "";
        }
    }
}
