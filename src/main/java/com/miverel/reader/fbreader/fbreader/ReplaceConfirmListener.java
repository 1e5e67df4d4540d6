package com.miverel.reader.fbreader.fbreader;

import android.content.DialogInterface;

import com.miverel.reader.fbreader.library.Bookmark;

/**
 * "Replace" of AddBookmarksActivity's replace question: the slot's bookmark is deleted and the
 * slot takes a new one of the page shown (the reader types its note).
 */
class ReplaceConfirmListener implements DialogInterface.OnClickListener {
	private final AddBookmarksActivity activity;
	private final int index;

	ReplaceConfirmListener(AddBookmarksActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void onClick(DialogInterface dialog, int which) {
		Bookmark old = activity.bookmarks.get(index);
		int slot = Integer.parseInt(old.getText().substring(0, 1));
		AddBookmarksActivity.deleteBookmark(activity, old);
		BookmarkItemClickListener.askNote(activity, slot);
	}
}
