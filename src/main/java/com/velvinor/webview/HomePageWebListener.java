package com.velvinor.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velvinor.sunshinereader.logo.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recommendation page: progress, loading state, and the page's calls through
 * iydbridge.getjscall(json), json = {"apiname": ..., ...}: "download" {bookid, packorder} opens a
 * book that is on the shelf and downloaded, else downloads it; "openbook" {bookid};
 * "downloadfile" {url, name, type, path}; "refresh" fetches the page again; "open" {url, title}
 * shows another page (ClientToWeb "other").
 */
final class HomePageWebListener implements onWebViewManagerListener {
    private final HomePage activity;

    HomePageWebListener(HomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.pageLoaded = true;
        activity.loadState = 1;
        view.getSettings().setBlockNetworkImage(false);
        if (!activity.refreshPending && HomePage.loadingDialog != null && HomePage.loadingDialog.isShowing()) {
            HomePage.loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadState = -1;
        if (!activity.errorShown) {
            activity.errorShown = true;
            view.loadUrl("file:///android_asset/html/recommand_index.html");
        }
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
            if (activity.isBookOnShelf(bookId) && activity.isBookCached(bookId)) {
                activity.openBookById(bookId);
            } else {
                activity.startBookDownload(bookId, call.optString("packorder", "all"));
            }
        } else if ("openbook".equals(api)) {
            activity.openBookById(bookId);
        } else if ("downloadfile".equals(api)) {
            activity.startDownload(call.optString("url"), call.optString("name"), call.optInt("type", 1),
                    call.optString("path", AppConfig.rootPath + "download/"));
        } else if ("refresh".equals(api)) {
            activity.refresh();
        } else if ("open".equals(api)) {
            Intent intent = new Intent(activity, ClientToWeb.class);
            intent.putExtra("type", "other");
            intent.putExtra("url", call.optString("url"));
            intent.putExtra("wherecome", "homepage");
            activity.startActivity(intent);
        }
    }
}
