package cn.velvinor.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebPageActivity's page client: a link is offered to the screen first (shouldOverrideUrl), a loaded
 * page is reported to it, and a page that fails shows the screen's error view.
 */
class PageClient extends WebViewClient {

    private static WebPageActivity screen(WebView view) {
        return view.getContext() instanceof WebPageActivity ? (WebPageActivity) view.getContext() : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebPageActivity activity = screen(view);
        return activity != null && activity.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebPageActivity activity = screen(view);
        if (activity != null) {
            if (activity.errorView != null) {
                activity.errorView.setVisibility(View.GONE);
            }
            activity.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebPageActivity activity = screen(view);
        if (activity != null && activity.errorView != null) {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
