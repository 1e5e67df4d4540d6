package cn.velvinor.webview;

import android.view.View;
import android.webkit.WebView;

import java.util.Observer;

import cn.velvinor.service.webapi.WebViewMgr;

/**
 * What WebPageActivity's WebViewMgr tells the screen: a page's call goes to the screen's
 * shouldOverrideUrl; the loading image turns while the page loads.
 */
class WebViewCallback implements WebViewMgr.Callback {
    private final WebPageActivity activity;

    WebViewCallback(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsCall(WebView view, String json) {
        return activity.shouldOverrideUrl(view, json);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (WebPageActivity.loadingView != null) {
            WebPageActivity.loadingView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
        activity.onRefreshState(progress < 100);
    }

    @Override
    public Observer getObserver() {
        return activity;
    }
}
