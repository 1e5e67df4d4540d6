// Stand-in for the FBReader-style engine's book model: the open book and its text.
package com.miverel.reader.fbreader.bookmodel;

import com.miverel.reader.fbreader.library.Book;
import com.miverel.reader.zlibrary.text.model.ZLTextModel;

public class BookModel {
	public final Book book;
	public final ZLTextModel textModel;

	public BookModel(Book book, ZLTextModel textModel) {
		this.book = book;
		this.textModel = textModel;
	}
}
