package cn.velvinor.ui.softwaresetting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.service.net.NetworkUtil;
import cn.velvinor.webview.ConfigManager;

/**
 * One settings page: a web page of the account server. A file field of the page opens the
 * system's file chooser (request 91 of the screen, answered in its onActivityResult).
 */
class SettingPage {
    static final int REQUEST_FILE_CHOOSER = 91;

    private final SoftWareSetting activity;
    private final String url;
    private final WebView webView;
    private boolean loaded;

    @SuppressLint("SetJavaScriptEnabled")
    SettingPage(SoftWareSetting activity, String url) {
        this.activity = activity;
        this.url = url;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams params) {
                return chooseFile(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri uri) {
                        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    }
                });
            }
        });
    }

    /** The screen keeps callback until the chooser answers (request 91). */
    boolean chooseFile(ValueCallback<Uri> callback) {
        if (activity.fileChooserCallback != null) {
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            activity.fileChooserCallback = null;
            return false;
        }
        return true;
    }

    WebView getView() {
        return webView;
    }

    String getUrl() {
        return url;
    }

    /** Loads the page the first time it shows, and again when its data changed meanwhile. */
    void onResume() {
        if (!loaded) {
            loaded = true;
            ConfigManager.getInstance().needsReload(url);
            load();
        } else if (ConfigManager.getInstance().needsReload(url)) {
            load();
        }
    }

    void load() {
        String params = NetworkUtil.getCommonParams(activity, "setting");
        webView.loadUrl(NetworkUtil.buildUrl(url + (url.contains("?") ? "&" : "?") + params));
    }
}
