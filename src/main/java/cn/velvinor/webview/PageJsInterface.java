package cn.velvinor.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What a page's JS may ask of the web container (window.belderix.*). Each call makes its page the active one,
 * so results (callJs) go back to it, and runs on the UI thread.
 */
public class PageJsInterface {
    private final Activity activity;
    private final TabPage page;
    private final TabManager tabManager;
    private final WebClientCallback callback;

    PageJsInterface(Activity activity, TabPage page, TabManager tabManager, WebClientCallback callback) {
        this.activity = activity;
        this.page = page;
        this.tabManager = tabManager;
        this.callback = callback;
    }

    private void run(Runnable r) {
        tabManager.setActivePage(page);
        activity.runOnUiThread(r);
    }

    @JavascriptInterface
    public void setTitle(String title) {
        run(() -> callback.setTitle(title));
    }

    @JavascriptInterface
    public void closeWebView() {
        run(callback::closeWebView);
    }

    @JavascriptInterface
    public void reload() {
        run(callback::reload);
    }

    @JavascriptInterface
    public void setJsCallback(String jsCallback) {
        run(() -> callback.setJsCallback(jsCallback));
    }

    @JavascriptInterface
    public void setSecondJsCallback(String jsCallback) {
        run(() -> callback.setSecondJsCallback(jsCallback));
    }

    @JavascriptInterface
    public void setUploadType(int uploadType) {
        run(() -> callback.setUploadType(uploadType));
    }

    @JavascriptInterface
    public void setUploadChatMode(boolean chatMode) {
        run(() -> callback.setUploadChatMode(chatMode));
    }

    @JavascriptInterface
    public void setCommentReady(boolean ready) {
        run(() -> callback.setCommentReady(ready));
    }

    @JavascriptInterface
    public void openImagePicker() {
        run(callback::openImagePicker);
    }

    @JavascriptInterface
    public void openCamera() {
        run(callback::openCamera);
    }

    @JavascriptInterface
    public void showChatInputPanel() {
        run(callback::showChatInputPanel);
    }

    @JavascriptInterface
    public void hideInputViews() {
        run(callback::hideInputViews);
    }
}
