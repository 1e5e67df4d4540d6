// Stand-in for the FBReader-style engine's yes/no settings row: a check box row bound to an option.
package com.miverel.reader.android.fbreader.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public class ZLBooleanPreference extends CheckBoxPreference {
	public ZLBooleanPreference(Context context, final BooleanOption option, ZLResource resource, String key) {
		super(context);
		setPersistent(false);
		setTitle(resource.getResource(key).getValue());
		setChecked(option.getValue());
		setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				option.setValue((Boolean) newValue);
				return true;
			}
		});
	}
}
