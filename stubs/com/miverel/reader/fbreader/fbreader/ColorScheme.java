// Stand-in for the FBReader-style engine's colour profiles: the names of the day and night page colours.
package com.miverel.reader.fbreader.fbreader;

public final class ColorScheme {
	public static final String DAY = "defaultLight";
	public static final String NIGHT = "defaultDark";

	private ColorScheme() {
	}
}
