package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "分享" (text selection): the selected note is shared.
 */
class ShareNoteClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    ShareNoteClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareNote();
    }
}
