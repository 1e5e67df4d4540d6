package com.miverel.reader.fbreader.fbreader;

import android.content.DialogInterface;

/**
 * "Cancel" of AddBookmarksActivity's replace question: the slot keeps its bookmark.
 */
class ReplaceCancelListener implements DialogInterface.OnClickListener {
	ReplaceCancelListener(AddBookmarksActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		AddBookmarksActivity.doNothing();
	}
}
