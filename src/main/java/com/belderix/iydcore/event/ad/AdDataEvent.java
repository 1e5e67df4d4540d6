package com.belderix.iydcore.event.ad;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks AdDataAction for the ad configuration (new AdDataEvent(): the stored copy while it is
 * younger than 30 days; isPolling: always from the server, only to refresh the stored copy), and
 * is its reply: AdDataEvent(true) the ads and position switches were stored, AdDataEvent(false)
 * the answer had no ad list.
 */
public class AdDataEvent extends BaseEvent {

    public boolean isPolling;

    public AdDataEvent() {
        tag = TAG_REQUEST;
    }

    public AdDataEvent(boolean success) {
        tag = success ? TAG_SUCCESS : TAG_FAIL;
    }
}
