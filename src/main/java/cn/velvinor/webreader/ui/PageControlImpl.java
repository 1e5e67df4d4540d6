package cn.velvinor.webreader.ui;

import android.view.View;

import cn.velvinor.webreader.reader.PageControl;

/**
 * The reader's bars. Reading: the bottom bar with the day/night button. Text selection: the note
 * tools at the top, the delete button instead of the day/night button (Back then ends the
 * selection instead of closing the reader).
 */
class PageControlImpl implements PageControl {
    private final WebReaderActivity activity;

    PageControlImpl(WebReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        activity.topPanel.setVisibility(View.GONE);
        activity.menuButton8.setVisibility(View.GONE);
        activity.nightModeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        activity.topPanel.setVisibility(View.VISIBLE);
        activity.menuButton8.setVisibility(View.VISIBLE);
        activity.nightModeButton.setVisibility(View.GONE);
    }
}
