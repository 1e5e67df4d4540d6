package com.miverel.reader.android.fbreader;

import android.content.Context;
import android.view.View;

/**
 * The custom font size button of MoreFunActivity: shows the size slider at the current size and
 * marks the size as custom.
 */
class FontSizeCustomListener implements View.OnClickListener {
	private final MoreFunActivity activity;

	FontSizeCustomListener(MoreFunActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.getSharedPreferences("customSizeFlag", Context.MODE_PRIVATE).edit()
				.putBoolean("isCustomSize", true).commit();
		activity.seekBarLayout.setVisibility(View.VISIBLE);
		activity.fontSizeSeekBar.setProgress(Math.max(0, activity.fontSizeProgress));
		activity.seekBarValueText.setText(String.valueOf(activity.currentFontSize));
		activity.selectFontSizeButton(4);
	}
}
