package com.velvinor.bookcity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.service.net.ServerSetting;

/**
 * Book detail screen. For now it shows the book's web page (extras url, or catalogueUrl when
 * goCategory is set) under the title bookname; the full screen of the bookcity part comes later.
 */
public class bookinfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String url = null;
        if (extras != null) {
            url = extras.getBoolean("goCategory", false) ? extras.getString("catalogueUrl") : extras.getString("url");
            if (!TextUtils.isEmpty(extras.getString("bookname"))) {
                setTitle(extras.getString("bookname"));
            }
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(ServerSetting.apply(url));
        }
    }
}
