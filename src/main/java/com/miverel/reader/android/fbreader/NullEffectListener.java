package com.miverel.reader.android.fbreader;

import com.miverel.reader.fbreader.fbreader.FBReaderApp;

/**
 * Page turn effect button of MoreFunActivity: no animation.
 */
class NullEffectListener extends TurnEffectListener {
	NullEffectListener(MoreFunActivity activity, FBReaderApp fbReader) {
		super(activity, fbReader, false, false, true);
	}
}
