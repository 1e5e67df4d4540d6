package com.belderix.iydcore.ad;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Event without payload.
 */
public class PlainEvent extends BaseEvent {
}
