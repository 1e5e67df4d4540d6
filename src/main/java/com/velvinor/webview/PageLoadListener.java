package com.velvinor.webview;

import android.view.View;
import android.webkit.WebView;

import com.velvinor.sunshinereader.logo.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClientToWeb's page: progress, the page shown once loaded, the error panel on failure, and the
 * page's calls through iydbridge.getjscall(json), json = {"apiname": ..., ...}:
 * "download" {bookid, packorder} opens a book that is on the shelf and downloaded, else downloads it;
 * "openbook" {bookid}; "downloadfile" {url, name, type, path} (DownLoadData, request 1);
 * "reload"; "close" / "topBack" close the screen.
 */
final class PageLoadListener implements onWebViewManagerListener {
    private final ClientToWeb activity;

    PageLoadListener(ClientToWeb activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.getSettings().setBlockNetworkImage(false);
        dismissLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadingLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void returnURL(WebView view, String url) {
        view.loadUrl(url);
    }

    @Override
    public void getJavaScriptCall(WebView view, String message) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        String api = call.optString("apiname");
        String bookId = call.optString("bookid");
        if ("download".equals(api)) {
            if (activity.isInShelf(bookId) && activity.isBookDownloaded(bookId)) {
                activity.openBook(bookId);
            } else {
                activity.downloadBook(bookId, call.optString("packorder", "all"));
            }
        } else if ("openbook".equals(api)) {
            activity.openBook(bookId);
        } else if ("downloadfile".equals(api)) {
            activity.startDownload(call.optString("url"), call.optString("name"), call.optInt("type", 1),
                    call.optString("path", AppConfig.rootPath + "download/"));
        } else if ("reload".equals(api)) {
            activity.reloadPage();
        } else if ("close".equals(api) || "topBack".equals(api)) {
            activity.finish();
        }
    }

    private static void dismissLoading() {
        if (ClientToWeb.loadingDialog != null && ClientToWeb.loadingDialog.isShowing()) {
            ClientToWeb.loadingDialog.dismiss();
        }
    }
}
