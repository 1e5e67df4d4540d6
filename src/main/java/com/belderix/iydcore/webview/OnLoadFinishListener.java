package com.belderix.iydcore.webview;

/**
 * Told when the page of an IydWebViewFragment has finished loading.
 */
public interface OnLoadFinishListener {
    void onFinish();
}
