package com.miverel.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Cancel button of Util_Dialog: finishes as the Back key does, with result code 1 and extra
 * "result" 1.
 */
class UtilDialogCancelListener implements View.OnClickListener {
	private final Activity activity;

	UtilDialogCancelListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", 1);
		activity.setResult(1, intent);
		activity.finish();
	}
}
