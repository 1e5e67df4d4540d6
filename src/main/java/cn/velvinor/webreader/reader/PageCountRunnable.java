package cn.velvinor.webreader.reader;

/**
 * A chapter is laid out: width is the width of all its columns in pixels, so the page count is
 * width over the width of the reader view (which the web view fills).
 */
class PageCountRunnable implements Runnable {
    private final WebReaderJsInterFace js;
    private final int width;
    private final String fileName;

    PageCountRunnable(WebReaderJsInterFace js, int width, String fileName) {
        this.js = js;
        this.width = width;
        this.fileName = fileName;
    }

    static int pages(SelectionWebView webView, int width) {
        int page = webView.readerView.getWidth();
        return page > 0 ? Math.max(1, Math.round(width / (float) page)) : 1;
    }

    @Override
    public void run() {
        if (js.selectionWebView.readerView.selectionWebView == js.selectionWebView) {
            js.updatePageCountStart(pages(js.selectionWebView, width), fileName, false);
        }
    }
}
