package cn.velvinor.webreader.reader;

import org.json.JSONObject;

/**
 * Takes a deleted note's mark off the page; no note is selected after it.
 */
class DelNoteRunnable implements Runnable {
    private final ReaderView readerView;
    private final String operateId;

    DelNoteRunnable(ReaderView readerView, String operateId) {
        this.readerView = readerView;
        this.operateId = operateId;
    }

    @Override
    public void run() {
        readerView.selectedNoteId = null;
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:delNote(" + JSONObject.quote(operateId) + ")");
        }
    }
}
