package cn.velvinor.webreader.menu;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.webreader.reader.ReaderColorStyle;
import cn.velvinor.webreader.ui.WebReaderActivity;

/**
 * The colours picked with WebColorPickerView: pickedColor is the page colour last picked;
 * setReaderColor makes the picked text colour (on the picked page colour) the reader's colours.
 */
public final class ReaderColorHelper {
    public static int pickedColor;

    private ReaderColorHelper() {
    }

    public static void setReaderColor(WebReaderActivity activity, int textColor) {
        BeldeRixApp.iydSysService.putInt("fontColor", textColor);
        ReaderSettings.setColorStyle(ReaderColorStyle.CUSTOM);
        if (activity.readerView != null && activity.readerView.callback != null) {
            activity.readerView.callback.getState().styleHolder.setName(ReaderColorStyle.toHex(textColor));
            activity.setBatteryColor(ReaderColorStyle.CUSTOM);
            activity.applyReaderColor(ReaderColorStyle.CUSTOM);
        }
    }
}
