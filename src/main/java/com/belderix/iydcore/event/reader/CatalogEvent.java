package com.belderix.iydcore.event.reader;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The catalogue of bookId (file path) was written.
 */
public class CatalogEvent extends BaseEvent {

    public final String bookId;
    public final String path;

    public CatalogEvent(String bookId, String path) {
        this.bookId = bookId;
        this.path = path;
    }
}
