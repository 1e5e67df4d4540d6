package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's loading progress in the web view's bar; the bar hides at 100. */
public class ProgressChromeClient extends WebChromeClient {
    private final CMProgressWebView view;

    public ProgressChromeClient(CMProgressWebView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {
            view.progressBar.setVisibility(View.GONE);
        } else {
            if (view.progressBar.getVisibility() == View.GONE) {
                view.progressBar.setVisibility(View.VISIBLE);
            }
            view.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }
}
