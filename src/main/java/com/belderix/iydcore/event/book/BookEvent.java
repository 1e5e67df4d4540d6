package com.belderix.iydcore.event.book;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks to open a book: its path (the book id), the class name of the screen that asks, the class
 * name of the handler that ends the flow, and the ref (JSON) for the statistics.
 */
public class BookEvent extends BaseEvent {
    public String path;
    public String startName;
    public String finishName;
    public String ref;

    public BookEvent(String path, String startName, String finishName, String ref) {
        this.path = path;
        this.startName = startName;
        this.finishName = finishName;
        this.ref = ref;
    }
}
