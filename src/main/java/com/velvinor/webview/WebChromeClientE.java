/*
 * Chrome client that prints JavaScript confirm and prompt messages when the debug flag is on. A
 * prompt is confirmed at once with no value before the default handler runs, while a confirm goes
 * straight to the default handling.
 */
package com.velvinor.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvinor.sunshinereader.logo.AppConfig;

class WebChromeClientE extends WebChromeClient {
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
    	if (AppConfig.DebugFlag.isEnabled()) {
    		System.out.println("confirm:" + message);
    	}
        return super.onJsConfirm(view, url, message, result);
    }
    
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    	if (AppConfig.DebugFlag.isEnabled()) {
    		System.out.println("prompt:" + message);
    	}
    	result.confirm();
    	return super.onJsPrompt(view, url, message, defaultValue, result);
    }
    
}
