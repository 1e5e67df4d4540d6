package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "划线" (text selection): the selected passage becomes a note.
 */
class AddNoteClickListener implements View.OnClickListener {
    static final String NOTE_COLOR = "#f6d365";
    private final WebReaderActivity activity;

    AddNoteClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readerView.addNote("", NOTE_COLOR);
    }
}
