package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "笔记" (text selection): the text of the selected note is edited.
 */
class EditNoteClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    EditNoteClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoteEditor();
    }
}
