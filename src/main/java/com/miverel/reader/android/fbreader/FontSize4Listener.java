package com.miverel.reader.android.fbreader;

/**
 * Font size button 4 of MoreFunActivity.
 */
class FontSize4Listener extends FontSizeListener {
	FontSize4Listener(MoreFunActivity activity) {
		super(activity, 3);
	}
}
