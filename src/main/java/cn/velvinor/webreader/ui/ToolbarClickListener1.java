package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "分享" (text selection): the selected note is shared.
 */
class ToolbarClickListener1 implements View.OnClickListener {
    private final WebReaderActivity activity;

    ToolbarClickListener1(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareNote();
    }
}
