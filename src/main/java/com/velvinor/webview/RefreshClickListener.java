package com.velvinor.webview;

import android.view.View;

/** The recommendations' refresh button: the page is fetched again. */
final class RefreshClickListener implements View.OnClickListener {
    private final HomePage activity;

    RefreshClickListener(HomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
