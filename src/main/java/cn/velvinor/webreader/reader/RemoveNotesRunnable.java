package cn.velvinor.webreader.reader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deletes the notes [{"operateId":id}, ...] from the store and takes their marks off the page.
 */
class RemoveNotesRunnable implements Runnable {
    private final ReaderView readerView;
    private final JSONArray notes;

    RemoveNotesRunnable(ReaderView readerView, JSONArray notes) {
        this.readerView = readerView;
        this.notes = notes;
    }

    @Override
    public void run() {
        readerView.callback.delNote(notes.toString());
        if (readerView.selectionWebView != null) {
            readerView.selectionWebView.loadUrl("javascript:removeNotes(" + JSONObject.quote(notes.toString()) + ")");
        }
    }
}
