package com.miverel.reader.android.fbreader;

/**
 * Font size button 3 of MoreFunActivity.
 */
class FontSize3Listener extends FontSizeListener {
	FontSize3Listener(MoreFunActivity activity) {
		super(activity, 2);
	}
}
