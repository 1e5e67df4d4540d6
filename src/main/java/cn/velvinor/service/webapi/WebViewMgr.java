package cn.velvinor.service.webapi;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import cn.velvinor.tabview.view.PullToRefreshWebView;

/**
 * Runs one web screen's WebView: JavaScript on, load progress to the screen, and the pages' calls
 * to the app. A page calls the app with prompt(json), json = {"apiName":"native_call","params":{
 * "appFunc":...}}: the screen handles it first (Callback.onJsCall); appFunc "refresh_webview"
 * {msg, jsonFunc} that no screen takes is passed to every open web screen (their Observer.update),
 * which calls jsonFunc(msg) in its page.
 */
public class WebViewMgr {

    /** What a web screen tells and is told. */
    public interface Callback {
        /** A page's call; true when the screen has handled it. */
        boolean onJsCall(WebView view, String json);

        void onProgressChanged(int progress);

        /** The screen that receives calls meant for every web screen. */
        Observer getObserver();
    }

    /** The open web screens. */
    static final class Pages extends Observable {
        void post(HashMap<String, Object> data) {
            setChanged();
            notifyObservers(data);
        }
    }

    static final Pages PAGES = new Pages();

    private final WebView webView;
    private final Callback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewMgr(PullToRefreshWebView pullView, Callback callback) {
        this.webView = pullView.getWebView();
        this.callback = callback;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewMgr.this.callback.onProgressChanged(newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                    JsPromptResult result) {
                boolean handled = dispatch(view, message);
                if (handled) {
                    result.confirm("");
                }
                return handled;
            }
        });
        final Observer observer = callback.getObserver();
        if (observer != null) {
            PAGES.addObserver(observer);
            webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    PAGES.addObserver(observer);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    PAGES.deleteObserver(observer);
                }
            });
        }
    }

    /**
     * A page's call: first to its screen, then (refresh_webview) to every web screen. True when
     * the call was a native_call or the screen took it.
     */
    boolean dispatch(WebView view, String json) {
        if (json == null) {
            return false;
        }
        boolean handled = callback.onJsCall(view, json);
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject params = obj.optJSONObject("params");
            if (!"native_call".equals(obj.optString("apiName")) || params == null) {
                return handled;
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, params.isNull(key) ? null : params.opt(key).toString());
            }
            if (!handled && "refresh_webview".equals(data.get("appFunc"))) {
                PAGES.post(data);
            }
            return true;
        } catch (JSONException e) {
            return handled;
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
