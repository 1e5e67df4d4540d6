package com.belderix.iydcore.cm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belderix.iydcore.IydCMBaseActivity;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.utils.AppInfoUtil;
import com.belderix.iydtools.utils.DeviceUtil;

public class CMWebView extends WebView {

    IydBaseActivity activity;

    public CMWebView(Context context) {
        super(context);
        init(context);
    }

    public CMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public CMWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        activity = (IydBaseActivity) context;
        initWebSettings();
        if (!DeviceUtil.isNoTouchDevice(context)) {
            this.requestFocus();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings settings = getSettings();
        try {
            settings.setJavaScriptEnabled(true);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            // 设置支持HTML5本地储存
            settings.setDomStorageEnabled(true);
            settings.setAppCacheMaxSize(8388608L);
            settings.setAppCachePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.iyd/cache");
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);

            settings.setDefaultTextEncodingName("utf-8");
            settings.setSupportZoom(true);

            settings.setUserAgentString(settings.getUserAgentString() + " Belderix(belderix)/" + AppInfoUtil.getVersionName(getContext().getApplicationContext()));

            if (Build.VERSION.SDK_INT > 7) {
                settings.setPluginState(WebSettings.PluginState.ON);
            }

            if (Build.VERSION.SDK_INT > 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            getSettings().setSupportMultipleWindows(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        jsInterface = new CMJsInterface();
        addJavascriptInterface(jsInterface, "cm_data_json");
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        setWebViewClient(new CMWebViewClient());
    }

    public class CMWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(
                WebView view,
                String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(
                WebView view,
                String url) {

            // Hand the page body to the JS interface
            view.loadUrl("javascript:window.cm_data_json.getData(document.body.innerHTML);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(
                WebView view,
                String url,
                Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(
                WebView view,
                int errorCode,
                String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(
                WebView view,
                SslErrorHandler handler,
                SslError error) {
            if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CMLog.printLog("shouldOverrideUrlLoading  url" + url);
            if (url.contains("wap.obletec.com/sso/auth?") || (url.contains("wap.obletec.com/r/lv") && url.contains("sso%2Fauth"))) {
                if (activity instanceof CMWebviewActivity) {
                    ((CMWebviewActivity) activity).login();
                } else if (activity instanceof IydCMBaseActivity) {
                    ((IydCMBaseActivity) activity).login();
                }
                return true;
            }
            if (url.contains("wap.obletec.com/r/f/wapSDKPayResult")) {
                if (activity instanceof CMWebviewActivity) {
                    activity.runOnUiThread(new PayResultRunnable(CMWebView.this));
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private CMJsInterface jsInterface;

    class CMJsInterface {
        @JavascriptInterface
        public void getData(String data) {
            CMLog.printLog("CMJsInterface " + data);
            if (!TextUtils.isEmpty(data) && (data.startsWith("<pre") || data.contains("\"content\""))) {
                String rst = Html.fromHtml(data.replaceAll("<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">", "").replaceAll("</pre>", "")).toString();
                if (activity instanceof IydCMBaseActivity) {
                    ((IydCMBaseActivity) activity).postDownloadResult(rst);
                } else if (activity instanceof CMWebviewActivity) {
                    ((CMWebviewActivity) activity).onDataReceived(rst);
                }
            } else if (!TextUtils.isEmpty(data)) {
                if (activity instanceof CMWebviewActivity) {
                    activity.runOnUiThread(new InvalidDataRunnable(CMWebView.this));
                }
            }
        }
    }
}
