/*
 * Passes one message from the page's script bridge, together with the bridge's web view, to the
 * listener's getJavaScriptCall when the handler runs it.
 */
package com.miverel.user;

class JsCallRunnable implements Runnable{
	
	final WebViewManager$JavaScriptInterface outer;
	private final String message;
	
	JsCallRunnable(WebViewManager$JavaScriptInterface javascriptinterface, String s) {
		outer = javascriptinterface;
		message = s;
	}

	@Override
	public void run() {
		outer.listener.getJavaScriptCall(outer.webView, message);
	}
	
}
