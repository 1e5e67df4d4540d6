/*
 * Object exposed to page script by WebViewManager.load; it keeps the listener it was given at
 * construction.
 */
package com.miverel.user;

import android.os.Handler;
import android.webkit.WebView;

final class WebViewManager$JavaScriptInterface {
	final WebViewManager outer;
	
	private Handler handler;
	WebView webView;
	onWebViewManagerListener listener;
	public WebViewManager$JavaScriptInterface(WebViewManager webviewmanage, WebView webview, Handler h, onWebViewManagerListener listener){
		outer = webviewmanage;
		this.webView = webview;
		this.handler = h;
		this.listener = listener;
    }
	
	/**
	 * Script calls arrive off the UI thread, so the message is posted to the handler and delivered
	 * to the listener through JsCallRunnable on the handler's thread.
	 */
	public final void getjscall(final String s){
    	handler.post(new JsCallRunnable(this, s));
    }
}
