// Stand-in for the FBReader-style engine's colour helper: the page background colour of a colour profile.
package com.miverel.reader.zlibrary.ui.android.util;

import com.miverel.reader.fbreader.fbreader.ColorScheme;

public final class ColorUtils {
	private ColorUtils() {
	}

	public static int toColor(String colorProfile) {
		return ColorScheme.NIGHT.equals(colorProfile) ? 0xFF1E1E1E : 0xFFF5EFDC;
	}

	/** The text colour that reads well on the profile's background. */
	public static int textColor(String colorProfile) {
		return ColorScheme.NIGHT.equals(colorProfile) ? 0xFFB4B4B4 : 0xFF222222;
	}
}
