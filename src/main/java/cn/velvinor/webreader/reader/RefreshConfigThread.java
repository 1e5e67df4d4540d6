package cn.velvinor.webreader.reader;

/**
 * The shown chapter is laid out again after a style change: its page count is taken over and the
 * page at the same place is shown.
 */
class RefreshConfigThread implements Runnable {
    private final WebReaderJsInterFace js;
    private final int width;
    private final String fileName;

    RefreshConfigThread(WebReaderJsInterFace js, int width, String fileName) {
        this.js = js;
        this.width = width;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (js.selectionWebView.readerView.selectionWebView == js.selectionWebView) {
            js.updatePageCountStart(PageCountRunnable.pages(js.selectionWebView, width), fileName, true);
        }
    }
}
