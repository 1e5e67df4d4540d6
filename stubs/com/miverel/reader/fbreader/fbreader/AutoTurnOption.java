// Stand-in for the FBReader-style engine's automatic page turn setting: the interval in ms (0 = turned by hand; 10000, 20000, 30000).
package com.miverel.reader.fbreader.fbreader;

import com.miverel.reader.zlibrary.core.options.ChoiceOption;

public final class AutoTurnOption {
	public static final ChoiceOption intervalOption = new ChoiceOption("Options", "autoTurnInterval", 0);

	private AutoTurnOption() {
	}
}
