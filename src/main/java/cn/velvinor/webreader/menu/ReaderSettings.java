package cn.velvinor.webreader.menu;

import android.content.pm.ActivityInfo;

import cn.velvinor.app.BeldeRixApp;

/**
 * The web reader's stored settings (in the app settings, BeldeRixApp.iydSysService).
 */
public final class ReaderSettings {
    public static final int MIN_FONT_SIZE = 12;
    public static final int MAX_FONT_SIZE = 36;
    public static final int MAX_STEP = 6;

    private ReaderSettings() {
    }

    private static int get(String key, int def) {
        return BeldeRixApp.iydSysService.getInt(key, def);
    }

    private static void put(String key, int value) {
        BeldeRixApp.iydSysService.putInt(key, value);
    }

    /** Minutes the screen stays lit without a touch; 0 or less leaves it to the system. */
    public static int getIdleMinutes() {
        return get("WebReader_IdleMinutes", 5);
    }

    public static int getViewMode() {
        return get("WebReader_ViewMode", 0);
    }

    /** How pages turn: 3 by the top and bottom of the page (up/down), anything else left/right. */
    public static int getScrollPosition() {
        return get("WebReader_ScrollPosition", 0);
    }

    public static void setScrollPosition(int position) {
        put("WebReader_ScrollPosition", position);
    }

    public static int getOrientation() {
        return get("WebReader_Orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** 0: the volume keys turn pages; anything else leaves them to the system. */
    public static int getVolumeKeyAction() {
        return get("WebReader_VolumeKey", 0);
    }

    public static int getFontSize() {
        return get("WebReader_FontSize", 18);
    }

    public static void setFontSize(int size) {
        put("WebReader_FontSize", Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size)));
    }

    /** Line height step 0..MAX_STEP (StyleUnits.toLineHeight). */
    public static int getLineSpacing() {
        return get("WebReader_LineSpacing", 2);
    }

    public static void setLineSpacing(int step) {
        put("WebReader_LineSpacing", Math.max(0, Math.min(MAX_STEP, step)));
    }

    /** Letter spacing step 0..MAX_STEP. */
    public static int getLetterSpacing() {
        return get("WebReader_LetterSpacing", 0);
    }

    public static void setLetterSpacing(int step) {
        put("WebReader_LetterSpacing", Math.max(0, Math.min(MAX_STEP, step)));
    }

    /** Space between paragraphs, step 0..MAX_STEP. */
    public static int getParagraphSpacing() {
        return get("WebReader_ParagraphSpacing", 1);
    }

    public static void setParagraphSpacing(int step) {
        put("WebReader_ParagraphSpacing", Math.max(0, Math.min(MAX_STEP, step)));
    }

    public static int getTopPadding() {
        return get("WebReader_TopPadding", 2);
    }

    public static int getBottomPadding() {
        return get("WebReader_BottomPadding", 2);
    }

    /** px left and right of the text. */
    public static int getSidePadding() {
        return get("WebReader_SidePadding", 16);
    }

    /** Index of the colour style (ReaderColorStyle). */
    public static int getColorStyle() {
        return get("WebReader_ColorStyle", ReaderMenuFragment.DEFAULT_STYLE);
    }

    public static void setColorStyle(int index) {
        put("WebReader_ColorStyle", index);
    }
}
