package com.belderix.iydcore.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.webview.IydWebView;

import com.belderix.iydtools.app.IydBaseFragment;

import java.io.UnsupportedEncodingException;

/**
 * The browser page of CustomWebviewActivity: one web view that loads the "url" argument, or posts
 * "postData" to it, and tells the OnLoadFinishListener when a page has loaded.
 */
public class IydWebViewFragment extends IydBaseFragment {

    public static final String IS_SHOW_BACK = "isShowBack";
    public static final String IS_SHOW_TITLE = "isShowTitle";
    public static final String IS_SHOW_HOME = "isShowHome";
    public static final String IS_SHOW_SEARCH = "isShowSearch";

    public IydWebView webView;

    private OnLoadFinishListener onLoadFinishListener;

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.onLoadFinishListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new IydWebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish();
                }
            }
        });

        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        String postData = args == null ? null : args.getString("postData");
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(postData)) {
                webView.loadUrl(url);
            } else {
                try {
                    webView.postUrl(url, postData.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    webView.loadUrl(url);
                }
            }
        }
        return webView;
    }

    /**
     * The page's own way back: the "backUrl" parameter of the page now shown, or null.
     */
    public String getBackUrl() {
        if (webView == null || webView.getUrl() == null) {
            return null;
        }
        try {
            return Uri.parse(webView.getUrl()).getQueryParameter("backUrl");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
