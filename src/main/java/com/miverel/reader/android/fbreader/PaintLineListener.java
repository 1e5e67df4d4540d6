package com.miverel.reader.android.fbreader;

import android.view.View;

import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;

/**
 * One of the line buttons of MoreFunActivity: 0 no lines under the text, 1 solid, 2 dashed; the
 * reader repaints when the panel is left.
 */
abstract class PaintLineListener implements View.OnClickListener {
	private final MoreFunActivity activity;
	private final int mode;

	PaintLineListener(MoreFunActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	public void onClick(View v) {
		ZLAndroidActivity.paintLineOption.setValue(mode);
		activity.updatePaintLineButtons();
		MoreFunActivity.markRefreshPending(activity);
	}
}
