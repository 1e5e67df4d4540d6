package com.miverel.reader.fbreader.fbreader;

import android.app.Activity;

/**
 * The cancel button of AddBookmarksActivity: closes the screen without adding.
 */
class CancelButtonListener extends CancelClickListener {
	CancelButtonListener(Activity activity) {
		super(activity);
	}
}
