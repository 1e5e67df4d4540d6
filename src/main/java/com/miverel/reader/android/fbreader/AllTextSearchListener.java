package com.miverel.reader.android.fbreader;

import android.view.View;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;

/**
 * The full text search button of MoreFunActivity: closes the panel and opens the reader's search.
 */
class AllTextSearchListener implements View.OnClickListener {
	private final MoreFunActivity activity;
	private final FBReaderApp fbReader;

	AllTextSearchListener(MoreFunActivity activity, FBReaderApp fbReader) {
		this.activity = activity;
		this.fbReader = fbReader;
	}

	public void onClick(View v) {
		activity.finish();
		if (fbReader != null && fbReader.model != null && ZLAndroidActivity.instance != null) {
			ZLAndroidActivity.instance.onSearchRequested();
		}
	}
}
