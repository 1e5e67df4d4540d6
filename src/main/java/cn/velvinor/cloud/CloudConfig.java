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

    public synchronized void setShelfStyle(ShelfStyle style) {
        shelfStyle = style;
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
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt("shelf_sort", mode).commit();
        }
    }
}
