package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The download of bookId stopped without a result: listeners reset its download state.
 */
public class DownloadStateEvent extends BaseEvent {

    public final String bookId;

    public DownloadStateEvent(String bookId) {
        this.bookId = bookId;
    }
}
