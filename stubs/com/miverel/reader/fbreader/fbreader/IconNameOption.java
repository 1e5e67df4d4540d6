// Stand-in for the FBReader-style engine's state of the fun_16 menu entry (0..4), which picks that entry's icon.
package com.miverel.reader.fbreader.fbreader;

import com.miverel.reader.zlibrary.core.options.ChoiceOption;

public final class IconNameOption {
	public static final ChoiceOption stateOption = new ChoiceOption("Options", "fun16State", 0);

	private IconNameOption() {
	}
}
