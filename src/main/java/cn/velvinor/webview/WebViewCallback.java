package cn.velvinor.webview;

import android.view.View;
import android.webkit.WebView;

import java.util.Observer;

import cn.velvinor.service.webapi.WebViewMgr;

/**
 * What ClientToWeb1's WebViewMgr tells the screen: a page's call goes to the screen's
 * shouldOverrideUrl; the loading image turns while the page loads.
 */
class WebViewCallback implements WebViewMgr.Callback {
    private final ClientToWeb1 activity;

    WebViewCallback(ClientToWeb1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsCall(WebView view, String json) {
        return activity.shouldOverrideUrl(view, json);
    }

    @Override
    public void onProgressChanged(int progress) {
        if (ClientToWeb1.loadingView != null) {
            ClientToWeb1.loadingView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
        activity.onRefreshState(progress < 100);
    }

    @Override
    public Observer getObserver() {
        return activity;
    }
}
