package cn.velvinor.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that an attached IydWebView registers for RechargeGroup.tabReceiverAction: the page is
 * loaded again so that it shows the current state.
 */
class TabReloadReceiver extends BroadcastReceiver {

    private final IydWebView webView;

    TabReloadReceiver(IydWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        webView.reload();
    }
}
