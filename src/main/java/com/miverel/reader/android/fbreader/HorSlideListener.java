package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Page turn effect button of MoreFunActivity: sideways slide.
 */
class HorSlideListener extends TurnEffectListener {
	HorSlideListener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, fbReader, true, false, true);
	}
}
