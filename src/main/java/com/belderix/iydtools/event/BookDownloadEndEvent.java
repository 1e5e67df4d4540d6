package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/**
 * A book download has ended (done or failed): listeners waiting on bookId are released.
 */
public class BookDownloadEndEvent extends BaseEvent {

    public final String bookId;

    public BookDownloadEndEvent(String bookId) {
        this.bookId = bookId;
    }
}
