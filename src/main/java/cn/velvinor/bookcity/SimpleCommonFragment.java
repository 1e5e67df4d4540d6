package cn.velvinor.bookcity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.app.RefreshableFragment;
import cn.velvinor.service.net.ServerSetting;

/**
 * A full-screen web page over the activity: the argument "url" is loaded into a web view that
 * keeps following links itself. Touches do not reach the screen below.
 */
public class SimpleCommonFragment extends RefreshableFragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.setClickable(true);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        if (url != null && url.length() > 0) {
            webView.loadUrl(ServerSetting.apply(url));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public void closePage() {
        dismissSelf();
    }
}
