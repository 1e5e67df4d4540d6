package com.belderix.iydcore.event.book;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.BaseEvent;

import java.util.List;

/**
 * Asks for the books on the shelf (tag 0, action 1: all of them); the answer (tag 1) carries them
 * in bookList.
 */
public class BookListEvent extends BaseEvent {

    public int action;
    public List<Book> bookList;

    /** A request. */
    public BookListEvent(int action) {
        this.action = action;
    }

    /** The answer. */
    public BookListEvent(int action, List<Book> bookList) {
        this.tag = TAG_SUCCESS;
        this.action = action;
        this.bookList = bookList;
    }
}
