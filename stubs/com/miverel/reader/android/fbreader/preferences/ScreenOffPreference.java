// Stand-in for the FBReader-style engine's "keep the screen on" row of the rest reminder page: a check box bound to the option.
package com.miverel.reader.android.fbreader.preferences;

import android.content.Context;

import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public class ScreenOffPreference extends ZLBooleanPreference {
	public ScreenOffPreference(Context context, BooleanOption option, ZLResource resource, String key) {
		super(context, option, resource, key);
	}
}
