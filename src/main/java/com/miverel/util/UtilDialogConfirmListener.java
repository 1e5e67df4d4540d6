package com.miverel.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

/**
 * Confirm button of Util_Dialog: finishes with result code 0, extra "result" 0 and extra "checked"
 * telling whether the check box was ticked.
 */
class UtilDialogConfirmListener implements View.OnClickListener {
	private final Activity activity;
	private final CheckBox checkBox;

	UtilDialogConfirmListener(Activity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", 0);
		intent.putExtra("checked", checkBox.isChecked());
		activity.setResult(0, intent);
		activity.finish();
	}
}
