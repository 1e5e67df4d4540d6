package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Line button 1 of MoreFunActivity.
 */
class PaintLine1Listener extends PaintLineListener {
	PaintLine1Listener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, 1);
	}
}
