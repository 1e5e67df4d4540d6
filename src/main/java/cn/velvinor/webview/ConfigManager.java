package cn.velvinor.webview;

import android.content.Intent;
import android.webkit.WebView;

import cn.velvinor.service.iydsys.IydApp;

/**
 * Keeps the app's web pages in step with account data: when the data behind a url changes
 * (e.g. the user info after a login), reload(url, true) tells every open web screen, which
 * reloads its pages through reloadPage.
 */
public class ConfigManager {
    public static final String ACTION_RELOAD_WEBVIEW = "com.velvinor.belderix.reload_webview";
    private static final ConfigManager INSTANCE = new ConfigManager();

    /** Counts the reloads; seenVersions holds, per page url, the count its screen last saw. */
    private int version;
    private final java.util.Map<String, Integer> seenVersions = new java.util.HashMap<String, Integer>();

    private ConfigManager() {
    }

    /**
     * True when a reload was asked for since the screen of url last asked (the first ask only
     * records the count: the page was just loaded).
     */
    public boolean needsReload(String url) {
        synchronized (seenVersions) {
            Integer seen = seenVersions.put(url, version);
            return seen != null && seen.intValue() != version;
        }
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** url is the data that changed; notifyPages sends the reload broadcast inside this app. */
    public void reload(String url, boolean notifyPages) {
        synchronized (seenVersions) {
            version++;
        }
        if (!notifyPages || IydApp.app == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RELOAD_WEBVIEW);
        intent.setPackage(IydApp.app.getPackageName());
        intent.putExtra("url", url);
        IydApp.app.sendBroadcast(intent);
    }

    /** Loads the page's url again in its web view. */
    public void reloadPage(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        if (url == null || url.length() == 0) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }
}
