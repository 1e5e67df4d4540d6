package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Page turn effect button of MoreFunActivity: up and down slide.
 */
class VerSlideListener extends TurnEffectListener {
	VerSlideListener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, fbReader, true, false, false);
	}
}
