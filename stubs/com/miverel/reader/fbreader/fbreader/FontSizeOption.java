// Stand-in for the FBReader-style engine's page turn settings: whether turns are animated, and whether a slide runs sideways (else up and down).
package com.miverel.reader.fbreader.fbreader;

import com.miverel.reader.zlibrary.core.options.BooleanOption;

public final class FontSizeOption {
	private static final FontSizeOption instance = new FontSizeOption();

	public final BooleanOption animationOption = new BooleanOption("Options", "pageAnimation", true);
	public final BooleanOption horizontalOption = new BooleanOption("Options", "horizontalSlide", true);

	public static FontSizeOption getInstance() {
		return instance;
	}
}
