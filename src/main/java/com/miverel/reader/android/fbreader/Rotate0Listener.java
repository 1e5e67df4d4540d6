package com.miverel.reader.android.fbreader;

/**
 * Rotation button 0 of MoreFunActivity.
 */
class Rotate0Listener extends RotateListener {
	Rotate0Listener(MoreFunActivity activity) {
		super(activity, -1);
	}
}
