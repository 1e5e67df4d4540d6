package com.miverel.reader.fbreader.fbreader;

import android.content.Context;

import java.util.List;

/**
 * The bookmark slots of BookmarksActivity.
 */
class BookmarkAdapter extends BookmarkSlotAdapter {
	private final BookmarksActivity activity;

	BookmarkAdapter(Context context, BookmarksActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	List<?> getItems() {
		return activity.bookmarkItems;
	}
}
