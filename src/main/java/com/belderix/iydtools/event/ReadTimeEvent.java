package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/**
 * A reading-time page was opened.
 */
public class ReadTimeEvent extends BaseEvent {

    public ReadTimeEvent() {
    }
}
