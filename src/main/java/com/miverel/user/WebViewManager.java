/*
 * Sets up a WebView with script enabled, a script bridge, a cache policy and two client callbacks,
 * then loads a URL. Chained setters configure it and load applies the settings. setListener must
 * come before load, because the bridge object keeps the listener it receives at construction,
 * whereas the clients read listener each time they fire. The handler is created with the manager,
 * on the constructing thread's looper, and carries script calls back to that thread.
 */
package com.miverel.user;

import android.content.Context;
import android.os.Handler;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miverel.sunshinereader.logo.AppEnvironment;

import java.io.File;

public final class WebViewManager{
    private Context context;
    private WebView webView;
    private String url;
    
    private Handler handler = new Handler();
    
    onWebViewManagerListener listener = null;
    
    //URL拦截
    boolean interceptEnabled = true;
    //是否返回URL
    boolean returnUrlMode = false;
    
    //启用缓存
    private boolean cacheEnabled = true;
    
    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private long cacheMaxAge = 24 * 60 * 60 * 1000;
    
    
    public WebViewManager(Context context, WebView webView){
    	this.context = context;
		this.webView = webView;
    }
    
    /**
     * Removes cache entries older than cacheMaxAge, depth first, and returns how many were
     * deleted; for example, a file last modified 25 hours ago is 90,000,000 ms old, which exceeds
     * 86,400,000, so it is removed. A directory is tried after its contents, so its delete
     * succeeds only once it is empty. An exception ends the walk at that level and returns the
     * count so far.
     */
    private int clearExpiredCache(File f, long now){
    	int count = 0;
    	if(f != null && f.isDirectory()){
    		try{
    			File[] files = f.listFiles();
	    		for(File temp : files){
	    			if(temp.isDirectory()){
	    				count += clearExpiredCache(temp, now);
	    			}
	    			
	    			if(now - temp.lastModified() > cacheMaxAge){
	    				if(temp.delete()){
	    					count ++;
	    				}
	    			}
	    		}
    		}catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return count;
    }
	
	/**
	 * 禁用缓存
	 */
	public final WebViewManager disableCache(){
		cacheEnabled = false;
		return this;
	}
    
    public final WebViewManager setListener(onWebViewManagerListener listener){
    	this.listener = listener;
    	return this;
    }
    
    public final WebViewManager setUrl(String url){
    	this.url  = url;
    	return this;
    }
    
    public final WebViewManager setReturnUrlMode(boolean mode){
    	// Setting the mode also forces interception on, since returnUrlMode matters only when
    	// interceptEnabled is true.
    	this.interceptEnabled = true;
    	this.returnUrlMode = mode;
    	return this;
    }
    
    public final void load(){
    	
    	if(webView != null){
    		WebSettings ws = webView.getSettings();
    		ws.setJavaScriptEnabled(true);
    		
    		
    		WebViewManager$JavaScriptInterface mJavaScriptInterface = new WebViewManager$JavaScriptInterface(this, webView, handler, listener);
    		
    		
    		webView.addJavascriptInterface(mJavaScriptInterface, "iydbridge");
    		
    		
    		//缓存
    		if(cacheEnabled){
    			// Expired entries are cleared first; after that, pages come from the cache when
    			// present and from the network otherwise.
    			clearExpiredCache(CacheManager.getCacheFileBaseDir(), System.currentTimeMillis());
    			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    		}else{
    			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    		}
            
            
            if(AppEnvironment.debug.get()){
            	System.out.println("WebView URL: " + url);
            }
            
    		webView.loadUrl(url);
    		
    		webView.setWebChromeClient(new WebViewChromeClient(this));
    		
    		webView.setWebViewClient(new WebViewClientImpl(this));
    	}
    }
    
    public final WebViewManager callReturn(){
		// The loaded page must define iyd.callreturn, which receives an empty string; webView must
		// not be null.
		webView.loadUrl("javascript:iyd.callreturn('')");
		return this;
    }
}
