package com.miverel.reader.android.fbreader;

/**
 * Font size button 1 of MoreFunActivity.
 */
class FontSize1Listener extends FontSizeListener {
	FontSize1Listener(MoreFunActivity activity) {
		super(activity, 0);
	}
}
