package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "删除" (text selection): the selected note is deleted.
 */
class DeleteNoteClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    DeleteNoteClickListener(WebReaderActivity activity) {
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
