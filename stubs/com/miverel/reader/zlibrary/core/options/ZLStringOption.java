// Stand-in for the FBReader-style engine's text option: a setting kept in the app's preferences (group file, name key).
package com.miverel.reader.zlibrary.core.options;

import com.velvinor.reader.zlibrary.core.options.StringPreference;

public class ZLStringOption extends StringPreference {
	public ZLStringOption(String group, String name, String def) {
		super(group, name, def);
	}
}
