package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "设置": the reader menu (font, spacing, colours, background).
 */
class MoreClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    MoreClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMenu();
    }
}
