package com.velvinor.reader.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

/**
 * A text setting kept in the app's preferences file named group, under name; def until it is set
 * (a null def reads as null).
 */
public class StringPreference {
    private final String group;
    private final String name;
    private final String def;

    public StringPreference(String group, String name, String def) {
        this.group = group;
        this.name = name;
        this.def = def;
    }

    private SharedPreferences prefs() {
        ZLAndroidApplication app = ZLAndroidApplication.getInstance();
        return app == null ? null : app.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public String getValue() {
        SharedPreferences prefs = prefs();
        return prefs == null ? def : prefs.getString(name, def);
    }

    public void setValue(String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(name, value).commit();
        }
    }
}
