package com.belderix.iydcore.event.user;

import com.belderix.iydtools.app.NetEvent;

/**
 * Progress of the registration of this device as a user (NetEvent tags).
 */
public class UserRegisterEvent extends NetEvent {
}
