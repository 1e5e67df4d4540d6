package cn.velvinor.webreader.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * The web view that lays out a chapter in pages (the page script, assets/webreader/reader.js,
 * puts the text in columns one screen wide) and shows the current one. The page script talks to
 * the app through WebReaderJsInterFace, named "WebReader" in the page.
 */
public class SelectionWebView extends WebView {
    public static final String JS_NAME = "WebReader";

    final ReaderView readerView;
    /** True while a place's chapter is loaded again (ReaderView.loadBookmarkContent). */
    public boolean bookmarkLoading;
    /** The place whose chapter is loaded. */
    public Bookmark currentBookmark;
    private String currentUrl;
    private int totalPages;
    private boolean ready;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public SelectionWebView(Context context, ReaderView readerView) {
        super(context);
        this.readerView = readerView;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient());
        if (context instanceof WebReaderActivity) {
            addJavascriptInterface(new WebReaderJsInterFace((WebReaderActivity) context, readerView, this), JS_NAME);
        }
    }

    /** The address of the chapter loaded last (null before the first). */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /** False from the start of a chapter load until its pages are counted. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Loads the page html of mark's chapter, under the chapter's address. */
    void loadChapter(Bookmark mark, String html) {
        currentBookmark = mark;
        currentUrl = mark.getUrl();
        ready = false;
        loadDataWithBaseURL(currentUrl, html, "text/html", "utf-8", null);
    }

    /** Shows page (0-based) of the laid-out chapter; done runs after it. */
    public void goToPage(int page, Runnable done) {
        loadUrl("javascript:goToPage(" + page + ")");
        if (done != null) {
            post(done);
        }
    }
}
