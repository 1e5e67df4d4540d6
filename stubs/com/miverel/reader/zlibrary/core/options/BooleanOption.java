// Stand-in for the FBReader-style engine's yes/no option: a setting kept in the app's preferences (group file, name key).
package com.miverel.reader.zlibrary.core.options;

import com.velvinor.reader.zlibrary.core.options.BoolPreference;

public class BooleanOption extends BoolPreference {
	public BooleanOption(String group, String name, boolean def) {
		super(group, name, def);
	}
}
