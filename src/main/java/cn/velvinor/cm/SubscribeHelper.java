package cn.velvinor.cm;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belderix.iydtools.ToastUtils;
import com.obletec.sdk.WebViewClientProvider;

/**
 * The subscribe page's WebViewClient: links stay in the page, the loading dialog shows while a
 * page loads, and a page that cannot load closes the subscribe page (not subscribed).
 */
public class SubscribeHelper extends WebViewClientProvider {
    private final CMSubscribeActivity activity;

    public SubscribeHelper(Context context, CMSubscribeActivity activity) {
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
                activity.showLoadingDialog("正在加载...", true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                activity.dismissLoadingDialog();
                ToastUtils.show(activity, "网络异常，订阅失败");
                activity.finish();
            }
        };
    }
}
