package com.miverel.reader.fbreader.fbreader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.miverel.reader.fbreader.library.Bookmark;
import com.miverel.reader.zlibrary.text.view.ZLTextView;

import java.util.Map;

/**
 * A tap on a bookmark slot of AddBookmarksActivity: an empty slot takes a new bookmark of the page
 * shown, with a note the reader types; a filled one asks first whether to replace it.
 */
class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	private final AddBookmarksActivity activity;

	BookmarkItemClickListener(AddBookmarksActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<?, ?> item = (Map<?, ?>) activity.bookmarkItems.get(position);
		int index = Integer.parseInt(String.valueOf(item.get("index")));
		if (index >= 0) {
			AddBookmarksActivity.showReplaceDialog(activity, index);
		} else {
			askNote(activity, position, null);
		}
	}

	/**
	 * Asks for the note, then saves the bookmark into slot (0..4), deletes the one it replaces
	 * (if any) and closes the screen.
	 */
	static void askNote(final AddBookmarksActivity activity, final int slot, final Bookmark old) {
		final EditText note = new EditText(activity);
		note.setHint("书签备注");
		new AlertDialog.Builder(activity).setTitle("添加书签").setView(note)
				.setPositiveButton(com.velvinor.reader.BeldeRix.R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (saveBookmark(slot, note.getText().toString())) {
							AddBookmarksActivity.deleteBookmark(activity, old);
							AddBookmarksActivity.showDoneToast();
						}
						activity.finish();
					}
				}).setNegativeButton(com.velvinor.reader.BeldeRix.R.string.cancel, null).show();
	}

	/**
	 * The bookmark of the page shown, in the slot format the bookmark screens read:
	 * "<slot>.<note>\t<position in the book>%".
	 */
	static boolean saveBookmark(int slot, String note) {
		FBReaderApp app = (FBReaderApp) FBReaderApp.getInstance();
		if (app == null || app.model == null) {
			return false;
		}
		ZLTextView textView = app.getTextView();
		String title = note.trim().length() > 0 ? note.trim().replace('\t', ' ').replace('\r', ' ') : "书签";
		new Bookmark(app.model.book, slot + "." + title + "\t" + textView.getProgress() + "%",
				textView.getModel().getId(), textView.getStartCursor()).save();
		return true;
	}
}
