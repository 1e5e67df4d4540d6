package com.miverel.reader.android.fbreader;

/**
 * Line button 2 of MoreFunActivity.
 */
class PaintLine2Listener extends PaintLineListener {
	PaintLine2Listener(MoreFunActivity activity) {
		super(activity, 2);
	}
}
