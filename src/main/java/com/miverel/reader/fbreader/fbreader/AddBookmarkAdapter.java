package com.miverel.reader.fbreader.fbreader;

import android.content.Context;

import java.util.List;

/**
 * The bookmark slots of AddBookmarksActivity.
 */
class AddBookmarkAdapter extends BookmarkSlotAdapter {
	private final AddBookmarksActivity activity;

	AddBookmarkAdapter(Context context, AddBookmarksActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<?> getItems() {
		return activity.bookmarkItems;
	}
}
