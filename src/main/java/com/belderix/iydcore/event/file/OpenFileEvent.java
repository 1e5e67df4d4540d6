package com.belderix.iydcore.event.file;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for the downloaded file id to be opened.
 */
public class OpenFileEvent extends BaseEvent {

    public final String id;

    public OpenFileEvent(String id) {
        this.id = id;
    }
}
