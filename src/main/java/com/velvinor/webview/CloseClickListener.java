package com.velvinor.webview;

import android.view.View;

/** The title bar's close button. */
final class CloseClickListener implements View.OnClickListener {
    private final ClientToWeb activity;

    CloseClickListener(ClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
