// Stand-in for the FBReader-style engine's library book: a book file with its id, title, language and reading position, kept in the library database.
package com.miverel.reader.fbreader.library;

import android.content.ContentValues;
import android.database.Cursor;

import com.miverel.reader.zlibrary.core.filesystem.LocalFile;

public class Book {
	public final LocalFile file;
	private final long id;
	private String title;
	private String language;
	private int paragraph;
	private int element;
	private boolean changed;

	private Book(long id, LocalFile file, String title, String language, int paragraph, int element) {
		this.id = id;
		this.file = file;
		this.title = title;
		this.language = language;
		this.paragraph = paragraph;
		this.element = element;
	}

	private static Book load(String selection, String arg) {
		Cursor c = BooksStore.getInstance().getReadableDatabase().query("books",
				new String[] { "id", "path", "title", "language", "paragraph", "element" }, selection,
				new String[] { arg }, null, null, null);
		try {
			return c.moveToFirst() ? new Book(c.getLong(0), new LocalFile(c.getString(1)), c.getString(2),
					c.getString(3), c.getInt(4), c.getInt(5)) : null;
		} finally {
			c.close();
		}
	}

	/** The book of the library with that id, or null. */
	public static Book getById(long id) {
		return load("id = ?", String.valueOf(id));
	}

	/** The library's book of the file; a file not yet in the library is added (title = file name). */
	public static Book getByFile(LocalFile file) {
		Book book = load("path = ?", file.getPath());
		if (book == null) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			ContentValues values = new ContentValues();
			values.put("path", file.getPath());
			values.put("title", dot > 0 ? name.substring(0, dot) : name);
			values.put("language", "zh");
			BooksStore.getInstance().getWritableDatabase().insert("books", null, values);
			book = load("path = ?", file.getPath());
		}
		return book;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return file.getPath();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		if (title != null && !title.equals(this.title)) {
			this.title = title;
			changed = true;
		}
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		if (language != null && !language.equals(this.language)) {
			this.language = language;
			changed = true;
		}
	}

	/** The title or language was edited since the book was loaded. */
	public boolean hasChanges() {
		return changed;
	}

	/** Writes title and language to the library. */
	public void save() {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("language", language);
		update(values);
	}

	public int getParagraphIndex() {
		return paragraph;
	}

	public int getElementIndex() {
		return element;
	}

	/** Remembers where the reader is in the book (start of the page shown). */
	public void storePosition(int paragraph, int element) {
		if (paragraph == this.paragraph && element == this.element) {
			return;
		}
		this.paragraph = paragraph;
		this.element = element;
		ContentValues values = new ContentValues();
		values.put("paragraph", paragraph);
		values.put("element", element);
		update(values);
	}

	private void update(ContentValues values) {
		BooksStore.getInstance().getWritableDatabase().update("books", values, "id = ?",
				new String[] { String.valueOf(id) });
	}
}
