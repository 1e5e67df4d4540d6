// Stand-in for the FBReader-style engine's text style options: the base style (font size in pixels, line spacing in tenths, alignment) kept in the app's preferences.
package com.miverel.reader.zlibrary.text.view.style;

import com.miverel.reader.zlibrary.core.options.ChoiceOption;
import com.velvinor.reader.zlibrary.ui.android.library.ZLAndroidApplication;

public final class ZLOptionsManager {
	public static final int ALIGN_JUSTIFY = 0;
	public static final int ALIGN_LEFT = 1;

	public static final class BaseStyle {
		/** Default: the medium size of the reader's size buttons for the screen density. */
		public final ChoiceOption fontSizeOption = new ChoiceOption("Style", "fontSize", defaultFontSize());
		/** 10 = single spacing (a line is 1.5 times the font size high), 15 = one and a half, ... */
		public final ChoiceOption lineSpaceOption = new ChoiceOption("Style", "lineSpace", 10);
		public final ChoiceOption alignmentOption = new ChoiceOption("Style", "alignment", ALIGN_JUSTIFY);

		private static int defaultFontSize() {
			ZLAndroidApplication app = ZLAndroidApplication.getInstance();
			int dpi = app == null ? 160 : app.getResources().getDisplayMetrics().densityDpi;
			return dpi >= 240 ? 27 : 18;
		}
	}

	private static ZLOptionsManager instance;
	private BaseStyle baseStyle;

	public static synchronized ZLOptionsManager getInstance() {
		if (instance == null) {
			instance = new ZLOptionsManager();
		}
		return instance;
	}

	public synchronized BaseStyle getBaseStyle() {
		if (baseStyle == null) {
			baseStyle = new BaseStyle();
		}
		return baseStyle;
	}
}
