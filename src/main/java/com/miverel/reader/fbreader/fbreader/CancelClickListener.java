package com.miverel.reader.fbreader.fbreader;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button of BookmarksActivity: closes the list.
 */
class CancelClickListener implements View.OnClickListener {
	private final Activity activity;

	CancelClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
