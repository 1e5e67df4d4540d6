package com.velvinor.webview;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belderix.iydtools.utils.UrlUtils;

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
				// Only the app's own pages (local files, its provider, its servers) may call the
				// app; a page of another site that a link led to is ignored.
				String page = String.valueOf(webView.getUrl());
				if (page.startsWith("file:") || page.startsWith("content:") || UrlUtils.isAppUrl(page)) {
					listener.getJavaScriptCall(webView, s);
				}
			}
		});
	}
}
