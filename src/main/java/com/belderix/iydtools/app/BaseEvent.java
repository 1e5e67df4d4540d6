package com.belderix.iydtools.app;

/**
 * The event base that most events extend; the same tag rules as {@link IydBaseEvent}.
 */
public class BaseEvent extends IydBaseEvent {

    public BaseEvent() {
    }
}
