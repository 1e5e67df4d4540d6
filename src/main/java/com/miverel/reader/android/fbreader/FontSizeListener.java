package com.miverel.reader.android.fbreader;

import android.content.Context;
import android.view.View;

/**
 * One of the preset font size buttons of MoreFunActivity (index 0..3: medium, large, extra large,
 * huge; the sizes depend on the screen density): sets that size and leaves the custom size.
 */
abstract class FontSizeListener implements View.OnClickListener {
	private static final int[] HIGH_DENSITY_SIZES = { 27, 31, 43, 65 };
	private static final int[] LOW_DENSITY_SIZES = { 18, 23, 27, 39 };

	private final MoreFunActivity activity;
	private final int index;

	FontSizeListener(MoreFunActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(View v) {
		int[] sizes = activity.densityDpi >= 240 ? HIGH_DENSITY_SIZES : LOW_DENSITY_SIZES;
		activity.getSharedPreferences("customSizeFlag", Context.MODE_PRIVATE).edit()
				.putBoolean("isCustomSize", false).commit();
		MoreFunActivity.applyFontSize(sizes[index]);
		activity.seekBarLayout.setVisibility(View.GONE);
		activity.refreshFontSize();
		activity.selectFontSizeButton(index);
	}
}
