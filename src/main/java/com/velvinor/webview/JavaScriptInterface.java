package com.velvinor.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class JavaScriptInterface {
	final WebViewManager manager;
	private Handler handler;
	onWebViewManagerListener listener;
	WebView webView;

	public JavaScriptInterface(WebViewManager manager, WebView webView,
			Handler handler, onWebViewManagerListener listener) {
		this.manager = manager;
		this.webView = webView;
		this.handler = handler;
		this.listener = listener;
	}

	@JavascriptInterface
	public void getjscall(final String s) {
		handler.post(new Runnable() {
			public void run() {
				listener.getJavaScriptCall(webView, s);
			}
		});
	}
}
