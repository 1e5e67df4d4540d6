package com.belderix.iydcore.event.misc;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The stored ads changed: screens that show ads read them again.
 */
public class AdRefreshEvent extends BaseEvent {
}
