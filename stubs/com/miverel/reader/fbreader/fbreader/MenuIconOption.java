// Stand-in for the FBReader-style engine's state of the fun_15 menu entry (0..3), which picks that entry's icon.
package com.miverel.reader.fbreader.fbreader;

import com.miverel.reader.zlibrary.core.options.ChoiceOption;

public final class MenuIconOption {
	public static final ChoiceOption stateOption = new ChoiceOption("Options", "fun15State", 0);

	private MenuIconOption() {
	}
}
