// Stand-in for the FBReader-style engine's search screen: takes the system search's query, runs the text search and says when nothing was found; the reader screen below then shows the place found.
package com.miverel.reader.android.fbreader;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;

public abstract class SearchActivityBase extends Activity {
	abstract void onSearchOpen();

	abstract boolean searchText(String data);

	abstract String getNotFoundKey();

	abstract String getSearchKey();

	/** The screen the search was opened from. */
	abstract Activity getActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction()) && ZLApp.getInstance() != null) {
			String pattern = intent.getStringExtra(SearchManager.QUERY);
			setTitle(ZLResource.resource("dialog").getResource(getSearchKey()).getValue());
			onSearchOpen();
			Activity reader = getActivity();
			if (pattern != null && searchText(pattern)) {
				((FBReaderApp) ZLApp.getInstance()).repaintView();
			} else {
				Toast.makeText(reader != null ? reader : this,
						ZLResource.resource("errorMessage").getResource(getNotFoundKey()).getValue(),
						Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
