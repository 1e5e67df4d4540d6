/*
 * Plugs plain-text search into the shared search activity base: opening a search locks the reader,
 * and each query is stored as the search pattern option and run against the reader's text view. A
 * result of 0 counts as not found, which the base reports with the textNotFound key.
 */
package com.miverel.reader.android.fbreader;

import android.app.Activity;

import com.miverel.reader.fbreader.fbreader.ReaderApp;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;

public class TextSearchActivity extends SearchActivityBase {

	/**
	 * Locking stops openChapter and showNavigation from acting while a search is open.
	 */
	@Override
	final void onSearchOpen() {
		ZLAndroidActivity.instance.lockReader();
	}

	@Override
	final boolean searchText(String data) {
		final ReaderApp fbReader = (ReaderApp) ReaderApp.getInstance();
		fbReader.searchPatternOption.setValue(data);

		return fbReader.getTextView().search(data) != 0;
	}

	@Override
	final String getNotFoundKey() {
		return "textNotFound";
	}

	@Override
	final String getSearchKey() {
		return "search";
	}

	@Override
	final Activity getActivity() {
		return ZLAndroidActivity.instance;
	}

}
