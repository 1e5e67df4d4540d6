// Stand-in for the FBReader-style engine's bookmark: a text and a word position in a book, kept in the library database.
package com.miverel.reader.fbreader.library;

import android.content.ContentValues;
import android.database.Cursor;

import com.miverel.reader.zlibrary.text.view.ZLTextCursor;

import java.util.ArrayList;
import java.util.List;

public class Bookmark {
	private long id = -1;
	private final long bookId;
	private final String text;
	private final String modelId;
	private final int paragraph;
	private final int element;
	private final long created;
	private long accessed;

	public Bookmark(Book book, String text, String modelId, ZLTextCursor cursor) {
		this(-1, book.getId(), text, modelId, cursor.getParagraphIndex(), cursor.getElementIndex(),
				System.currentTimeMillis(), System.currentTimeMillis());
	}

	private Bookmark(long id, long bookId, String text, String modelId, int paragraph, int element, long created,
			long accessed) {
		this.id = id;
		this.bookId = bookId;
		this.text = text;
		this.modelId = modelId;
		this.paragraph = paragraph;
		this.element = element;
		this.created = created;
		this.accessed = accessed;
	}

	/** Every bookmark of every book, oldest first. */
	public static List<Bookmark> getAll() {
		List<Bookmark> list = new ArrayList<Bookmark>();
		Cursor c = BooksStore.getInstance().getReadableDatabase().query("bookmarks",
				new String[] { "id", "book_id", "text", "model_id", "paragraph", "element", "created", "accessed" },
				null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				list.add(new Bookmark(c.getLong(0), c.getLong(1), c.getString(2), c.getString(3), c.getInt(4),
						c.getInt(5), c.getLong(6), c.getLong(7)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public long getBookId() {
		return bookId;
	}

	public String getText() {
		return text;
	}

	public int getParagraphIndex() {
		return paragraph;
	}

	public int getElementIndex() {
		return element;
	}

	public void save() {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("text", text);
		values.put("model_id", modelId);
		values.put("paragraph", paragraph);
		values.put("element", element);
		values.put("created", created);
		values.put("accessed", accessed);
		if (id == -1) {
			id = BooksStore.getInstance().getWritableDatabase().insert("bookmarks", null, values);
		} else {
			BooksStore.getInstance().getWritableDatabase().update("bookmarks", values, "id = ?",
					new String[] { String.valueOf(id) });
		}
	}

	public void delete() {
		if (id != -1) {
			BooksStore.getInstance().getWritableDatabase().delete("bookmarks", "id = ?",
					new String[] { String.valueOf(id) });
			id = -1;
		}
	}

	public void markAsAccessed() {
		accessed = System.currentTimeMillis();
		if (id != -1) {
			save();
		}
	}
}
