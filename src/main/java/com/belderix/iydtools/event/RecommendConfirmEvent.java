package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The user confirmed a recommended book.
 */
public class RecommendConfirmEvent extends BaseEvent {

    public RecommendConfirmEvent() {
    }
}
