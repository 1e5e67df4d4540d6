package cn.velvinor.webview;

import android.content.Intent;
import android.view.View;

/** The share bar shares the address of the page shown. */
class ShareClickListener implements View.OnClickListener {
    private final WebPageActivity activity;

    ShareClickListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.webView.getUrl());
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
