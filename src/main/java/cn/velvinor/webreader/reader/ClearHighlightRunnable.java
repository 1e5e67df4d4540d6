package cn.velvinor.webreader.reader;

/**
 * Ends the selection of a note: its mark goes back to the note colour.
 */
class ClearHighlightRunnable implements Runnable {
    private final ReaderView readerView;

    ClearHighlightRunnable(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void run() {
        readerView.selectedNoteId = null;
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:clearHighlight()");
        }
    }
}
