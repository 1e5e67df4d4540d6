// Stand-in for the FBReader-style engine's settings page: an Android preference page whose rows the subclass builds, titled from the reader's texts (resource key, screen key).
package com.miverel.reader.android.fbreader.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public abstract class PreferenceScreenActivity extends PreferenceActivity {
	private final String resourceKey;
	private final String screenKey;
	private PreferenceScreen screen;

	protected PreferenceScreenActivity(String resourceKey) {
		this(resourceKey, null);
	}

	protected PreferenceScreenActivity(String resourceKey, String screenKey) {
		this.resourceKey = resourceKey;
		this.screenKey = screenKey;
	}

	protected abstract void buildPreferences();

	protected PreferenceScreen getScreen() {
		return screen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZLResource resource = ZLResource.resource(resourceKey);
		if (screenKey != null) {
			resource = resource.getResource(screenKey);
		}
		android.preference.PreferenceScreen androidScreen = getPreferenceManager().createPreferenceScreen(this);
		screen = new PreferenceScreen(androidScreen, resource);
		setTitle(resource.getValue());
		buildPreferences();
		setPreferenceScreen(androidScreen);
	}
}
