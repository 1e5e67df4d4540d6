package com.belderix.iydcore.event.user;

import com.belderix.iydtools.app.BaseEvent;

/** The signed-in user may have changed; userChanged when it did (CM cookies and login go). */
public class UserChangeEvent extends BaseEvent {
    public boolean userChanged;

    public UserChangeEvent(boolean userChanged) {
        this.userChanged = userChanged;
    }

    /** A request (not an answer). */
    public boolean isValid() {
        return isRequest();
    }
}
