package cn.velvinor.webview;

import android.view.View;

/** The title bar's back button closes the web screen. */
class BackClickListener implements View.OnClickListener {
    private final WebPageActivity activity;

    BackClickListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
