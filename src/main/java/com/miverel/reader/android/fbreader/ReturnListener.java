package com.miverel.reader.android.fbreader;

import android.view.View;

/**
 * The return button of MoreFunActivity: back to the reader.
 */
class ReturnListener implements View.OnClickListener {
	private final MoreFunActivity activity;

	ReturnListener(MoreFunActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
