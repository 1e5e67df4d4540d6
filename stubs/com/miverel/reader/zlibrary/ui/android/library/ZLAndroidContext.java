// Stand-in for the FBReader-style engine's Android context: its view options (the curl page turn is the "emulate" effect, the page widget's OpenTurnPage setting).
package com.miverel.reader.zlibrary.ui.android.library;

import com.miverel.reader.zlibrary.core.options.BooleanOption;

public class ZLAndroidContext {
	public static final class ViewOptions {
		public final BooleanOption emulateEffectOption = new BooleanOption("Options", "OpenTurnPage", false);
	}

	private final ViewOptions viewOptions = new ViewOptions();

	public ViewOptions getViewOptions() {
		return viewOptions;
	}
}
