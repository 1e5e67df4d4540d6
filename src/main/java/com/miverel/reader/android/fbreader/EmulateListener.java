package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Page turn effect button of MoreFunActivity: curl (the page folds like paper).
 */
class EmulateListener extends TurnEffectListener {
	EmulateListener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, fbReader, true, true, true);
	}
}
