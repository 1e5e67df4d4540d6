package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "删除" (text selection): the selected note is deleted.
 */
class ToolbarClickListener8 implements View.OnClickListener {
    private final WebReaderActivity activity;

    ToolbarClickListener8(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.readerView.getSelectedNoteId() == null) {
            activity.showNoteEditDialog(null);
        } else {
            activity.readerView.deleteSelectedNote();
        }
    }
}
