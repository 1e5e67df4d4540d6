package com.velvinor.webview;

import android.webkit.WebView;

/** What a WebViewManager tells its screen about the page it loads. */
public interface onWebViewManagerListener {
    void onProgressChanged(WebView view, int progress);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /** A link the manager hands to the screen (setLoadFlags(true, true)). */
    void returnURL(WebView view, String url);

    /** The page called the app: iydbridge.getjscall(message). */
    void getJavaScriptCall(WebView view, String message);
}
