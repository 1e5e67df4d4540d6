/*
 * Forwards each page-load progress value (0 to 100) to the manager's listener, read at callback
 * time, before the default handling.
 */
package com.miverel.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient{
	final WebViewManager outer;
	
		WebViewChromeClient(WebViewManager webviewmanage) {
			outer=webviewmanage;
		}
		
		@Override
		public void onProgressChanged(WebView webview, int i){
	        outer.listener.onProgressChanged(webview, i);
	        super.onProgressChanged(webview, i);
        }
}
