package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks the open web screen to close, telling its caller it was closed.
 */
public class CloseScreenEvent extends BaseEvent {

    public CloseScreenEvent() {
    }
}
