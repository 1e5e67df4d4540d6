package com.velvinor.readeriyd;

import android.graphics.Bitmap;

/** How BookView draws the page now (set by the reader screen and its menus). */
public final class ReaderSettings {
    /** 0 = pages are turned, 1 = the text scrolls. */
    public static int scrollMode = 0;
    /** Extra space between lines, in pixels; never less than minLineSpacing. */
    public static float lineSpacing = 8f;
    public static float minLineSpacing = 4f;
    public static boolean fullScreen;
    public static int fontColor = 0xFF2B2B2B;
    public static int backgroundColor = 0xFFF5EFDC;
    /** A picture drawn as the page's background instead of backgroundColor, or null. */
    public static Bitmap backgroundImage;
    /** How backgroundImage is laid: 0 stretched, 1 tiled. */
    public static int backgroundStyle;
    /** 1 while a colour is being picked: the page is redrawn at once. */
    public static int settingMode;

    private ReaderSettings() {
    }
}
