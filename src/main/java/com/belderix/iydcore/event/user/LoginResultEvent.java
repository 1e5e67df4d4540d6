package com.belderix.iydcore.event.user;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Result of a sign-in: tag 0 started, 1 signed in, 2 failed.
 */
public class LoginResultEvent extends BaseEvent {
}
