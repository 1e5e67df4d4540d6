package cn.velvinor.webreader.reader;

import org.json.JSONObject;

/**
 * Selects a note: it is marked on the page, and the page holding it is shown.
 */
class ScrollToNoteRunnable implements Runnable {
    private final ReaderView readerView;
    private final String operateId;

    ScrollToNoteRunnable(ReaderView readerView, String operateId) {
        this.readerView = readerView;
        this.operateId = operateId;
    }

    @Override
    public void run() {
        readerView.selectedNoteId = operateId;
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:scrollToNote(" + JSONObject.quote(operateId) + ")");
        }
    }
}
