package com.velvinor.bookcity;

import android.webkit.WebView;

import com.velvinor.webview.onWebViewManagerListener;

/** AddNewBook's OPDS page: links it returns stay in the page (the catalogue and its books). */
class WebViewCallback implements onWebViewManagerListener {
    private final AddNewBook activity;

    WebViewCallback(AddNewBook activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadData("<p>加载失败</p>", "text/html; charset=UTF-8", null);
    }

    @Override
    public void returnURL(WebView view, String url) {
        view.loadUrl(url);
    }

    @Override
    public void getJavaScriptCall(WebView view, String call) {
    }
}
