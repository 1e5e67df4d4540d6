// Stand-in for the FBReader-style engine's number option: an int setting kept in the app's preferences (group file, name key).
package com.miverel.reader.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public class ChoiceOption {
	private final String group;
	private final String name;
	private final int def;

	public ChoiceOption(String group, String name, int def) {
		this.group = group;
		this.name = name;
		this.def = def;
	}

	private SharedPreferences prefs() {
		ZLAndroidApplication app = ZLAndroidApplication.getInstance();
		return app == null ? null : app.getSharedPreferences(group, Context.MODE_PRIVATE);
	}

	public int getValue() {
		SharedPreferences prefs = prefs();
		return prefs == null ? def : prefs.getInt(name, def);
	}

	public void setValue(int value) {
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putInt(name, value).commit();
		}
	}
}
