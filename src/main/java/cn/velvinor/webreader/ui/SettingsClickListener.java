package cn.velvinor.webreader.ui;

import android.view.View;

/**
 * "设置": the reader menu (font, spacing, colours, background).
 */
class SettingsClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    SettingsClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMenu();
    }
}
