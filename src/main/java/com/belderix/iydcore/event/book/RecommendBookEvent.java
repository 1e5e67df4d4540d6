package com.belderix.iydcore.event.book;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The user chose to recommend the book bookId.
 */
public class RecommendBookEvent extends BaseEvent {

    public final String bookId;

    public RecommendBookEvent(String bookId) {
        this.bookId = bookId;
    }
}
