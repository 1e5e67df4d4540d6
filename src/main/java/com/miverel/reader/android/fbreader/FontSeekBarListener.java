package com.miverel.reader.android.fbreader;

import android.content.Context;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * The custom font size slider of MoreFunActivity: 0..100 spans the sizes 18..65 (18..39 on low
 * density screens); moving it shows the size on the sample, letting go sets it.
 */
class FontSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final MoreFunActivity activity;

	FontSeekBarListener(MoreFunActivity activity) {
		this.activity = activity;
	}

	private int sizeOf(int progress) {
		return 18 + progress * (activity.densityDpi >= 240 ? 47 : 21) / 100;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int size = sizeOf(progress);
		activity.seekBarValueText.setText(String.valueOf(size));
		activity.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		activity.lastProgress = progress;
		activity.currentFontSize = sizeOf(progress);
		activity.getSharedPreferences("customSizeFlag", Context.MODE_PRIVATE).edit()
				.putBoolean("isCustomSize", true).commit();
		MoreFunActivity.applyFontSize(activity.currentFontSize);
		activity.selectFontSizeButton(4);
	}
}
