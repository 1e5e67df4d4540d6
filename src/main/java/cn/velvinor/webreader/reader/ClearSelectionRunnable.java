package cn.velvinor.webreader.reader;

/**
 * Takes the text selection off the page.
 */
class ClearSelectionRunnable implements Runnable {
    private final ReaderView readerView;

    ClearSelectionRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:clearSelection()");
        }
    }
}
