package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Line button 0 of MoreFunActivity.
 */
class PaintLine0Listener extends PaintLineListener {
	PaintLine0Listener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, 0);
	}
}
