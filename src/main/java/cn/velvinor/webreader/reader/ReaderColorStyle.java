package cn.velvinor.webreader.reader;

import cn.velvinor.app.BeldeRixApp;

/**
 * The reader's colour styles: a text colour on a page colour each. Index CUSTOM takes both from
 * the colours picked in the menu (settings bgColor, fontColor), NIGHT is the night style.
 */
public final class ReaderColorStyle {
    private static final String[][] STYLES = {
            {"#f6efdc", "#333333"},
            {"#ffffff", "#000000"},
            {"#cfe6cc", "#1f3320"},
            {"#e7d7b9", "#4a3a26"},
            {"#1c1c1c", "#7d7d7d"}};
    /** Styles 0..PRESETS-1 are offered in the menu. */
    public static final int PRESETS = 4;
    public static final int NIGHT = 4;
    public static final int CUSTOM = 9;

    private ReaderColorStyle() {
    }

    /** The text colour of the style, e.g. "#333333". */
    public static String getColorStyle(int index) {
        if (index == CUSTOM) {
            return toHex(BeldeRixApp.iydSysService.getInt("fontColor", 0xff333333));
        }
        return STYLES[index >= 0 && index < STYLES.length ? index : 0][1];
    }

    /** The page colour of the style. */
    public static String getBackground(int index) {
        if (index == CUSTOM) {
            return toHex(BeldeRixApp.iydSysService.getInt("bgColor", 0xfff6efdc));
        }
        return STYLES[index >= 0 && index < STYLES.length ? index : 0][0];
    }

    public static String toHex(int color) {
        return String.format("#%06x", color & 0xffffff);
    }
}
