package com.miverel.reader.fbreader.fbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.velvinor.reader.zlibrary.core.resources.ZLResource;

import java.util.List;
import java.util.Map;

/**
 * A tap on a bookmark slot of BookmarksActivity: a filled slot offers to open the bookmark (jump
 * to it) or delete it; an empty slot does nothing.
 */
class BookmarksItemClickListener implements AdapterView.OnItemClickListener {
	private final BookmarksActivity activity;

	BookmarksItemClickListener(BookmarksActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<?, ?> item = (Map<?, ?>) activity.bookmarkItems.get(position);
		int index = Integer.parseInt(String.valueOf(item.get("index")));
		if (index < 0) {
			BookmarksActivity.doNothing();
			return;
		}
		List<?> bookmarks = BookmarksActivity.bookmarksForCurrentBook();
		final com.miverel.reader.fbreader.library.Bookmark bookmark =
				(com.miverel.reader.fbreader.library.Bookmark) bookmarks.get(index);
		new AlertDialog.Builder(activity).setTitle(String.valueOf(item.get("title")))
				.setItems(new String[] { "打开书签", "删除书签" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							BookmarksActivity.openBookmark(activity, bookmark);
						} else {
							BookmarksActivity.deleteBookmark(bookmark);
							activity.bookmarkItems = activity.buildItems();
							activity.adapter.notifyDataSetChanged();
						}
					}
				})
				.setNegativeButton(ZLResource.resource("senskyreaderother").getResource("cancel").getValue(), null)
				.show();
	}
}
