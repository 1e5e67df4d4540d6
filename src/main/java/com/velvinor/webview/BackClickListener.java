package com.velvinor.webview;

import android.view.View;

/** The title bar's back button: the page before, or the screen closes. */
final class BackClickListener implements View.OnClickListener {
    private final ClientToWeb activity;

    BackClickListener(ClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
