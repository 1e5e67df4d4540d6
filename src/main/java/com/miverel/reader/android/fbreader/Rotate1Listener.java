package com.miverel.reader.android.fbreader;

/**
 * Rotation button 1 of MoreFunActivity.
 */
class Rotate1Listener extends RotateListener {
	Rotate1Listener(MoreFunActivity activity) {
		super(activity, 0);
	}
}
