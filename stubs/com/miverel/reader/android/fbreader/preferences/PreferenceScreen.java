// Stand-in for the FBReader-style engine's preference screen: the Android preference screen of a settings page and the texts of its rows.
package com.miverel.reader.android.fbreader.preferences;

import android.preference.Preference;

import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public class PreferenceScreen {
	private final android.preference.PreferenceScreen screen;
	public final ZLResource resource;

	PreferenceScreen(android.preference.PreferenceScreen screen, ZLResource resource) {
		this.screen = screen;
		this.resource = resource;
	}

	public void addPreference(Preference preference) {
		screen.addPreference(preference);
	}
}
