package com.miverel.reader.fbreader.fbreader;

import android.content.DialogInterface;

import com.miverel.reader.fbreader.library.Bookmark;

/**
 * "Replace" of AddBookmarksActivity's replace question: the slot takes a new bookmark of the page
 * shown (the reader types its note), and the old one is deleted once the new one is saved.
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
		BookmarkItemClickListener.askNote(activity, slot, old);
	}
}
