package com.miverel.reader.android.fbreader;

/**
 * Font size button 2 of MoreFunActivity.
 */
class FontSize2Listener extends FontSizeListener {
	FontSize2Listener(MoreFunActivity activity) {
		super(activity, 1);
	}
}
