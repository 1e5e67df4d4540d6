package com.belderix.iydtools.event;

import com.belderix.iydtools.app.BaseEvent;

/** Asks the open screens of a flow to close. */
public class FinishEvent extends BaseEvent {
}
