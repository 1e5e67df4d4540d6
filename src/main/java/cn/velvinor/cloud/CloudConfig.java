package cn.velvinor.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velvinor.app.BeldeRixApp;

/**
 * The shelf settings that the cloud keeps in step: shelf style and sort order, stored in the
 * preferences file "shelf_config".
 */
public class CloudConfig {
    public static final int SORT_BY_TIME = 0;
    public static final int SORT_BY_NAME = 1;

    private ShelfStyle shelfStyle = ShelfStyle.MODERN;
    private int sortMode = SORT_BY_TIME;
    /** When the style or sort order was last changed here (0 = not since the start). */
    private long changeTime;

    private static SharedPreferences prefs() {
        return BeldeRixApp.iydApp == null ? null
                : BeldeRixApp.iydApp.getSharedPreferences("shelf_config", Context.MODE_PRIVATE);
    }

    public synchronized void reload() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        try {
            shelfStyle = ShelfStyle.valueOf(sp.getString("shelf_style", ShelfStyle.MODERN.name()));
        } catch (IllegalArgumentException e) {
            shelfStyle = ShelfStyle.MODERN;
        }
        sortMode = sp.getInt("shelf_sort", SORT_BY_TIME);
    }

    public synchronized ShelfStyle getShelfStyle() {
        return shelfStyle;
    }

    public synchronized ShelfStyle getStyle() {
        return shelfStyle;
    }

    public synchronized long getChangeTime() {
        return changeTime;
    }

    public synchronized void setShelfStyle(ShelfStyle style) {
        shelfStyle = style;
        changeTime = System.currentTimeMillis();
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString("shelf_style", style.name()).commit();
        }
    }

    public synchronized int getSortMode() {
        return sortMode;
    }

    public synchronized void setSortMode(int mode) {
        sortMode = mode;
        changeTime = System.currentTimeMillis();
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt("shelf_sort", mode).commit();
        }
    }
}
