package com.miverel.reader.android.fbreader;

/**
 * Rotation button 2 of MoreFunActivity.
 */
class Rotate2Listener extends RotateListener {
	Rotate2Listener(MoreFunActivity activity) {
		super(activity, 1);
	}
}
