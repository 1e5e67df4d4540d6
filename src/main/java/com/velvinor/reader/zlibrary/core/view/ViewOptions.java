package com.velvinor.reader.zlibrary.core.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;
import com.velvinor.readeriyd.ReaderSettings;

/**
 * The reader's view settings, kept in the preferences file "reader_view": full screen, night
 * mode, screen orientation, page margins, the largest line spacing, the menus shown on the first
 * open, the first-run settings, the footer tip, the theme, the sleep timer, the volume keys, the
 * scroll speed, the text size and the PDF rotation.
 */
public class ViewOptions {
    private static ViewOptions instance;
    /** The PDF page's rotation in degrees, from getRotation (-1 → 0, 0 left → 270, 1 right → 90). */
    public int EYePraticalRotate;

    public static synchronized ViewOptions getInstance() {
        if (instance == null) {
            instance = new ViewOptions();
            instance.EYePraticalRotate = degrees(instance.getRotation());
        }
        return instance;
    }

    static int degrees(int rotation) {
        return rotation == 0 ? 270 : rotation == 1 ? 90 : 0;
    }

    private SharedPreferences prefs() {
        ZLAndroidApplication app = ZLAndroidApplication.getInstance();
        return app.getSharedPreferences("reader_view", Context.MODE_PRIVATE);
    }

    private int getInt(String name, int def) {
        return prefs().getInt(name, def);
    }

    private void putInt(String name, int value) {
        prefs().edit().putInt(name, value).commit();
    }

    private boolean getBool(String name, boolean def) {
        return prefs().getBoolean(name, def);
    }

    private void putBool(String name, boolean value) {
        prefs().edit().putBoolean(name, value).commit();
    }

    public boolean isFullScreen() {
        return getBool("fullScreen", false);
    }

    public void setFullScreen(boolean on) {
        putBool("fullScreen", on);
    }

    /** 1 = night mode (light text on a dark page), 0 = day. */
    public int getNightMode() {
        return getInt("nightMode", 0);
    }

    /** Sets the mode and the page's colours: night ones, or the theme's for the day. */
    public void applyNightMode(int mode) {
        putInt("nightMode", mode);
        if (mode == 1) {
            ReaderSettings.backgroundColor = 0xFF1E1E1E;
            ReaderSettings.fontColor = 0xFF8A8A8A;
        } else {
            int[] theme = THEMES[Math.max(0, Math.min(getTheme(), THEMES.length - 1))];
            ReaderSettings.backgroundColor = theme[0];
            ReaderSettings.fontColor = theme[1];
        }
    }

    /** Page and text colours of the day themes. */
    public static final int[][] THEMES = {
            {0xFFF5EFDC, 0xFF2B2B2B}, {0xFFFFFFFF, 0xFF000000}, {0xFFCCE8CF, 0xFF1F3A1F}, {0xFFE6D3B3, 0xFF3E2A14}};

    public int getTheme() {
        return getInt("theme", 0);
    }

    public void setTheme(int theme) {
        putInt("theme", theme);
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value. */
    public int getOrientation() {
        return getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void setOrientation(int orientation) {
        putInt("orientation", orientation);
    }

    public int getLeftMargin() {
        return getInt("leftMargin", 20);
    }

    public void setLeftMargin(int margin) {
        putInt("leftMargin", margin);
    }

    public int getRightMargin() {
        return getInt("rightMargin", 20);
    }

    public void setRightMargin(int margin) {
        putInt("rightMargin", margin);
    }

    public int getTopMargin() {
        return getInt("topMargin", 40);
    }

    public void setTopMargin(int margin) {
        putInt("topMargin", margin);
    }

    public int getBottomMargin() {
        return getInt("bottomMargin", 40);
    }

    public void setBottomMargin(int margin) {
        putInt("bottomMargin", margin);
    }

    /** The largest line spacing the spacing setting offers, in pixels. */
    public float getMaxLineSpacing() {
        return prefs().getFloat("maxLineSpacing", 24f);
    }

    /** The bottom menu is shown when a book opens until it was closed once (per orientation). */
    public boolean isLandscapeMenuShown() {
        return getBool("landscapeMenu", true);
    }

    public void setLandscapeMenuShown(boolean shown) {
        putBool("landscapeMenu", shown);
    }

    public boolean isPortraitMenuShown() {
        return getBool("portraitMenu", true);
    }

    public void setPortraitMenuShown(boolean shown) {
        putBool("portraitMenu", shown);
    }

    /** True until the reader's first-run settings were gone through. */
    public boolean isSettingOn() {
        return getBool("settingOn", true);
    }

    public void setSettingOn(boolean on) {
        putBool("settingOn", on);
    }

    public boolean isFooterTipEnabled() {
        return getBool("footerTip", true);
    }

    public void setFooterTipEnabled(boolean enabled) {
        putBool("footerTip", enabled);
    }

    /** Minutes of the sleep timer: 0 off, 1 ten minutes, other values thirty. */
    public int getSleepMode() {
        return getInt("sleepMode", 0);
    }

    public void setSleepMode(int mode) {
        putInt("sleepMode", mode);
    }

    /** 0: the volume keys turn pages; 1: they change the volume. */
    public int getVolumeKeyMode() {
        return getInt("volumeKeyMode", 0);
    }

    public void setVolumeKeyMode(int mode) {
        putInt("volumeKeyMode", mode);
    }

    public int getScrollSpeed() {
        return getInt("scrollSpeed", 2);
    }

    public float getTextSize() {
        return prefs().getFloat("textSize", 22f);
    }

    public void setTextSize(float size) {
        prefs().edit().putFloat("textSize", size).commit();
    }

    /** The PDF view's rotation: -1 as the device, 0 left, 1 right. */
    public int getRotation() {
        return getInt("rotation", -1);
    }

    public void setRotation(int rotation) {
        putInt("rotation", rotation);
        EYePraticalRotate = degrees(rotation);
    }
}
