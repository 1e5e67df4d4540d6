package cn.velvinor.maintab.controller;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.velvinor.app.AppConfig;
import cn.velvinor.maintab.view.ShelfBaseView;
import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.service.net.ServerSetting;

/**
 * A tab page that shows one web page of the app's server (书城, 我的). The page is loaded the first
 * time the tab shows; links open inside it.
 */
class WebTabPage extends ShelfBaseView {

    private final String url;
    private WebView webView;
    private boolean loaded;

    WebTabPage(Context context, Bundle args, String url) {
        super(context, args);
        this.url = url;
    }

    @Override
    public void init() {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        FrameLayout frame = new FrameLayout(context);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        rootView = frame;
        if (TabContentController.BOOKSTORE_URL.equals(url)) {
            // The user's liked book type changed (UserLikeChoicesActivity): the book city loads again.
            AppConfig.setRefreshListener(new AppConfig.RefreshListener() {
                @Override
                public void onRefresh() {
                    loaded = false;
                    if (isPageActive()) {
                        onPageShown();
                    }
                }
            });
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (!loaded) {
            loaded = true;
            String params = NetworkUtil.getCommonParams(context, null);
            webView.loadUrl(ServerSetting.apply(url + (url.contains("?") ? "&" : "?") + params));
        }
    }
}
