package com.velvinor.webview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvinor.sunshinereader.logo.AppConfig;
import com.velvinor.util.net.NetRequest;

/**
 * The recommendation page fetched anew (request 234): it is kept under the data folder
 * (mobile/webview/bookIndex/recommand_index.html) and shown from there.
 */
final class HomePageHandler extends Handler {
    static final String PAGE = "mobile/webview/bookIndex/recommand_index.html";
    private final HomePage activity;

    HomePageHandler(HomePage activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 != activity.requestRefresh || (msg.what != NetRequest.SUCCEED && msg.what != NetRequest.FAILED)) {
            return;
        }
        boolean asked = activity.refreshPending;
        activity.refreshPending = false;
        if (HomePage.loadingDialog != null && HomePage.loadingDialog.isShowing()) {
            HomePage.loadingDialog.dismiss();
        }
        if (msg.what == NetRequest.SUCCEED && activity.saveFile(PAGE, (byte[]) msg.obj)) {
            activity.errorShown = false;
            activity.webView.loadUrl(AppConfig.indexUrl);
        } else if (asked) {
            Toast.makeText(activity, "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
