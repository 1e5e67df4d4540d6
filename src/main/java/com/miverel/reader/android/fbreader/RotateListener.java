package com.miverel.reader.android.fbreader;

import android.view.View;

import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;

/**
 * One of the rotation buttons of MoreFunActivity: -1 as the device is held, 0 portrait, 1
 * landscape; the reader's screen turns at once.
 */
abstract class RotateListener implements View.OnClickListener {
	private final MoreFunActivity activity;
	private final int rotation;

	RotateListener(MoreFunActivity activity, int rotation) {
		this.activity = activity;
		this.rotation = rotation;
	}

	public void onClick(View v) {
		ZLAndroidActivity.rotationOption.setValue(rotation);
		if (ZLAndroidActivity.instance != null) {
			ZLAndroidActivity.instance.applyRotation();
		}
		activity.updateRotateButtons();
	}
}
