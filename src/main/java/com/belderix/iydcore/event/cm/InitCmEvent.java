package com.belderix.iydcore.event.cm;

import android.content.Context;

import com.belderix.iydtools.app.BaseEvent;

/** Asks InitCMAction to sign the user in to China Mobile reading the stored way (SPKey.CM_LOGIN_TYPE). */
public class InitCmEvent extends BaseEvent {
    /** Whose SMS permission decides the SMS login on Android 6 and later. */
    public Context context;

    public InitCmEvent(Context context) {
        this.context = context;
    }

    /** A request with a context. */
    public boolean isValid() {
        return isRequest() && context != null;
    }
}
