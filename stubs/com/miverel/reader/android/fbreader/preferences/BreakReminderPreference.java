// Stand-in for the FBReader-style engine's rest reminder row: a check box bound to the reminder option (the reading screen reminds after an hour).
package com.miverel.reader.android.fbreader.preferences;

import android.app.Activity;
import android.content.Context;

import com.miverel.reader.zlibrary.core.options.BooleanOption;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public class BreakReminderPreference extends ZLBooleanPreference {
	public BreakReminderPreference(Context context, Activity activity, BooleanOption option, ZLResource resource,
			String key, ZLAndroidApplication application) {
		super(context, option, resource, key);
	}
}
