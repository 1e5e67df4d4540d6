// Stand-in for the obletec reading SDK's WebViewClient source: by default the SDK pages stay inside their
// web view; apps subclass it to follow the pages.
package com.obletec.sdk;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientProvider {
    protected final Context context;

    public WebViewClientProvider(Context context) {
        this.context = context;
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }
}
