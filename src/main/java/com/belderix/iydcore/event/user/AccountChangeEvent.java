package com.belderix.iydcore.event.user;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The signed-in account changed: tag 0 started, 1 done, 2 failed.
 */
public class AccountChangeEvent extends BaseEvent {
}
