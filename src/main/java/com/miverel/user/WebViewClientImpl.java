/*
 * Routes web view navigation and load errors to the owning WebViewManager's listener, logging the
 * details when debug is on. Link handling follows the manager's interceptEnabled and returnUrlMode
 * flags, which are read anew on each navigation.
 */
package com.miverel.user;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miverel.sunshinereader.logo.AppEnvironment;

class WebViewClientImpl extends WebViewClient {
		final WebViewManager outer;
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if(AppEnvironment.debug.get()){
				System.out.println("页面加载出错");
				System.out.println("errorCode: " + errorCode);
				System.out.println("description: " + description);
				System.out.println("failingUrl: " + failingUrl);
			}
			// outer.listener is read with no null check, so a listener must be set before a load
			// error arrives.
			outer.listener.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		WebViewClientImpl(WebViewManager webviewmanage) {
			outer=webviewmanage;
		}
		
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			if(AppEnvironment.debug.get()){
				System.out.println("处理https请求出错");
			}
		}

		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	
	    	boolean flag;
	    	// When intercepting, return mode hands the URL to the listener and loads nothing;
	    	// otherwise the URL loads in this same view. Returning true stops the web view from
	    	// also handling it, while false lets it load normally.
	    	if(outer.interceptEnabled){
	    		if(outer.returnUrlMode){
	    			outer.listener.returnURL(view, url);
	    		}else{
	    			view.loadUrl(url);
	    		}
	    		flag = true;
	    	}else{
	    		flag = false;
	    	}
	    	return flag;
	    }
    }
