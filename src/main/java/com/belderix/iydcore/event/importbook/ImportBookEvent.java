package com.belderix.iydcore.event.importbook;

import com.belderix.iydcore.dao.bookshelf.Book;
import com.belderix.iydtools.app.BaseEvent;

/**
 * Progress of a book import: tag 0 started, 8 working (progress), 1 imported (book), 2 already on
 * the shelf (bookId).
 */
public class ImportBookEvent extends BaseEvent {

    public Book book;
    public String bookId;
    public int progress;
}
