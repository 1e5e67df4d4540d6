package com.belderix.iydcore.cm;

import android.view.View;

/**
 * The page is no chapter (an order or sign-in page): it is shown so that the user can act on it.
 */
class InvalidDataRunnable implements Runnable {

    private final CMWebView webView;

    InvalidDataRunnable(CMWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        ((CMWebviewActivity) webView.activity).setWebViewVisible(View.VISIBLE);
    }
}
