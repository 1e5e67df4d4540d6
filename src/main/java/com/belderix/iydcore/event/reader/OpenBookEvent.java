package com.belderix.iydcore.event.reader;

import android.app.Activity;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for a book to be opened in the reader, on behalf of the screen activityClass.
 */
public class OpenBookEvent extends BaseEvent {

    public final Class<? extends Activity> activityClass;
    public String bookId;
    /** The chapter to open at (null: where the reader left off). */
    public String chapterId;
    /** Where in the chapter (null: its start). */
    public String position;
    public Book book;

    public OpenBookEvent(Class<? extends Activity> activityClass, String bookId, String chapterId, String position) {
        this.activityClass = activityClass;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.position = position;
    }

    public OpenBookEvent(Class<? extends Activity> activityClass, String bookId) {
        this(activityClass, bookId, null, null);
    }

    public OpenBookEvent(Class<? extends Activity> activityClass, Book book) {
        this(activityClass, book == null ? null : book.getBookId(), null, null);
        this.book = book;
    }
}
