package com.belderix.iydcore.event.obletec;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks a CM screen (IydCMBaseActivity) to load the chapter page url in its hidden web view (tag 0);
 * eventData is the download event (CMLog JSON) that the page body is sent back with.
 */
public class BookDownloadBackEvent extends BaseEvent {

    public String url;
    public String eventData;

    public BookDownloadBackEvent(String url, String eventData) {
        this.url = url;
        this.eventData = eventData;
    }
}
