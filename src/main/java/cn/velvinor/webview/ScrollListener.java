package cn.velvinor.webview;

/**
 * Told each time an IydWebView scrolls, with the new and the old scroll position.
 */
public interface ScrollListener {
    void onScrolled(int left, int top, int oldLeft, int oldTop);
}
