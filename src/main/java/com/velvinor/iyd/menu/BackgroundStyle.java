package com.velvinor.iyd.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinor.iyd.ReaderActivity;
import com.velvinor.iyd.ReaderManager;

import cn.velvinor.app.AppConfig;

/**
 * The reader's five custom page styles (colour menu): currentIndex is the style being edited,
 * lastIndex the one edited before, selectedIndex the one a picture is being picked for and
 * appliedIndex the one whose picture is in use. bgPath0..4 are the styles' picture files. The
 * colour picker and the picture result tell instance to show the style (refresh) or read it
 * from the prefs again (reload); listener hears of a new picture.
 */
public class BackgroundStyle {
    public interface Listener {
        void onBackgroundSet();

        void refresh();
    }

    public static BackgroundStyle instance;
    public static Listener listener;
    public static int lastIndex;
    public static int currentIndex;
    public static int selectedIndex;
    public static int appliedIndex = -1;
    public static String bgPath0 = AppConfig.dataPath + "reader/bg0.png";
    public static String bgPath1 = AppConfig.dataPath + "reader/bg1.png";
    public static String bgPath2 = AppConfig.dataPath + "reader/bg2.png";
    public static String bgPath3 = AppConfig.dataPath + "reader/bg3.png";
    public static String bgPath4 = AppConfig.dataPath + "reader/bg4.png";

    public BackgroundStyle() {
        instance = this;
    }

    /** The page is drawn again with the colours now set. */
    public void refresh() {
        if (ReaderActivity.bookView != null) {
            ReaderActivity.bookView.postInvalidate();
        }
    }

    /** The chosen style is read from the prefs again and shown. */
    public void reload() {
        ReaderManager.getInstance().applyDefaultTheme();
        refresh();
    }

    /** Makes style index the one in use (button 9 + index). */
    public void select(int index) {
        lastIndex = currentIndex;
        currentIndex = index;
        if (ReaderActivity.instance != null) {
            SharedPreferences style = ReaderActivity.instance.getSharedPreferences("customstyle", Context.MODE_PRIVATE);
            style.edit().putInt("buttonSelectedIndex", 9 + index).commit();
        }
        reload();
    }
}
