package com.belderix.iydcore;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.sdk.WebViewClientProvider;

/**
 * Web view client of the hidden subscribe page of IydCMSdkBaseActivity: a page that fails to load
 * ends the wait, so that the next subscribe request is taken.
 */
class SdkWebViewCallback extends WebViewClientProvider {

    private final IydCMSdkBaseActivity activity;

    SdkWebViewCallback(Context context, IydCMSdkBaseActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                activity.handler.sendEmptyMessage(errorCode);
            }
        };
    }
}
