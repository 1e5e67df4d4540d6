package cn.velvinor.cmreadbookdownload.cmreadbookpayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.sdk.WebViewClientProvider;

/**
 * The order page's WebViewClient: the page keeps its links, the loading dialog shows while a
 * page loads, and a page that cannot load ends the order as failed.
 */
public class WebJsCallback extends WebViewClientProvider {
    private final CMSubscribeActivity activity;

    public WebJsCallback(Context context, CMSubscribeActivity activity) {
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                activity.loadingDialog.showMessage("正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.loadingDialog.dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                activity.handler.obtainMessage(ResultHandler.MSG_ORDER, "-1").sendToTarget();
            }
        };
    }
}
