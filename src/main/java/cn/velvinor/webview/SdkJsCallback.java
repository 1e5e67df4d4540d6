package cn.velvinor.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.sdk.WebViewClientProvider;

/**
 * The hidden order page's WebViewClient: the page stays in its view; a page that cannot load ends the order
 * as failed.
 */
public class SdkJsCallback extends WebViewClientProvider {
    private final CustomClientToWeb activity;

    public SdkJsCallback(Context context, CustomClientToWeb activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                new WebJsBridge(activity).fail("网络异常，订购失败");
            }
        };
    }
}
