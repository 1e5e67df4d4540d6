package com.velvinor.webview;

import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.velvinor.service.net.ServerSetting;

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
				Uri page = Uri.parse(String.valueOf(webView.getUrl()));
				String scheme = String.valueOf(page.getScheme());
				if (scheme.equals("file") || scheme.equals("content")
						|| ServerSetting.isServerHost(String.valueOf(page.getHost()))) {
					listener.getJavaScriptCall(webView, s);
				}
			}
		});
	}
}
