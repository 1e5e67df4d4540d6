package com.velvinor.reader.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

/**
 * A yes/no setting kept in the app's preferences file named group, under name; def until it is set.
 */
public class BoolPreference {
    private final String group;
    private final String name;
    private final boolean def;

    public BoolPreference(String group, String name, boolean def) {
        this.group = group;
        this.name = name;
        this.def = def;
    }

    private SharedPreferences prefs() {
        ZLAndroidApplication app = ZLAndroidApplication.getInstance();
        return app == null ? null : app.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public boolean getValue() {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getBoolean(name, def);
    }

    public void setValue(boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(name, value).commit();
        }
    }

    /** The same as getValue, for settings that switch something on. */
    public boolean isEnabled() {
        return getValue();
    }
}
