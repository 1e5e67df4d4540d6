package com.belderix.iydcore.event.cm;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for a CM chapter page to be fetched without a screen: url is the page, data the download
 * event (CMLog JSON) that the page body is to be sent back with.
 */
public class CMSyncDownloadEvent extends BaseEvent {

    public final String data;
    public final String url;

    public CMSyncDownloadEvent(String data, String url) {
        this.data = data;
        this.url = url;
    }
}
