package com.obletec.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自动阅读SDK内部浏览器，请求时附带第三方用户唯一标识。<br>
 * <br>
 * 
 */
public class ObleTecSDKWebView extends WebView {

	public ObleTecSDKWebView(Context context) {
		super(context);
	}

	public ObleTecSDKWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObleTecSDKWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public ObleTecSDKWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		Map<String, String> newAdditionalHttpHeaders = addThirdPartyUid(additionalHttpHeaders);
		
		super.loadUrl(url, newAdditionalHttpHeaders);
	}
	
	@Override
	public void loadUrl(String url) {
		loadUrl(url, null);
	}
	
	private Map<String, String> addThirdPartyUid(Map<String, String> additionalHttpHeaders) {
		Map<String, String> newAdditionalHttpHeaders = null;
		
		if (additionalHttpHeaders == null) {
			newAdditionalHttpHeaders = new HashMap<String, String>(); 
		} else {
			newAdditionalHttpHeaders = additionalHttpHeaders;
		}
		
		if (!newAdditionalHttpHeaders.containsKey("Thirdparty_Uid")
				&& !TextUtils.isEmpty(ObleTec.getInstance().getThirdPartyUid()) ) {
			newAdditionalHttpHeaders.put("Thirdparty_Uid",  ObleTec.getInstance().getThirdPartyUid());
		}
		
		return newAdditionalHttpHeaders;
	}
	
	@Override
	public void postUrl(String url, byte[] postData) {
		byte[] newPostData = postData;
		String strNewPostData =  new String(postData);
		
		if (!strNewPostData.contains("Thirdparty_Uid")
				&& !TextUtils.isEmpty(ObleTec.getInstance().getThirdPartyUid())) {
			strNewPostData += "&Thirdparty_Uid=" + Uri.encode(ObleTec.getInstance().getThirdPartyUid());
		}
		
		try {
			newPostData = strNewPostData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		super.postUrl(url, newPostData);
	}
}
