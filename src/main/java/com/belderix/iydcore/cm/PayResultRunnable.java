package com.belderix.iydcore.cm;

import android.view.View;

/**
 * The CM pay-result page was reached: the page goes back behind the loading dialog while the paid
 * chapter loads.
 */
class PayResultRunnable implements Runnable {

    private final CMWebView webView;

    PayResultRunnable(CMWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        ((CMWebviewActivity) webView.activity).setWebViewVisible(View.GONE);
    }
}
