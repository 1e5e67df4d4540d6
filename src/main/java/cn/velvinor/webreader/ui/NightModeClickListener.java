package cn.velvinor.webreader.ui;

import android.view.View;

import cn.velvinor.webreader.menu.ReaderStyleManager;

/**
 * Switches between day (0) and night (1) reading: the bars, the button and the page colours follow.
 */
public class NightModeClickListener implements View.OnClickListener {
    private final WebReaderActivity activity;

    public NightModeClickListener(WebReaderActivity activity) {
        this.activity = activity;
    }

    /** mode 0 day, 1 night. */
    public static void setMode(WebReaderActivity activity, int mode) {
        WebReaderActivity.setDayNightMode(mode);
        activity.updateNightButton();
        activity.applyThemeColors();
        ReaderStyleManager.applyStyle(activity, true);
    }

    @Override
    public void onClick(View v) {
        setMode(activity, WebReaderActivity.getDayNightMode() == 0 ? 1 : 0);
    }
}
