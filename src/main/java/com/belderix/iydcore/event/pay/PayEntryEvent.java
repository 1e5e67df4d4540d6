package com.belderix.iydcore.event.pay;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for the payment entry (tag 0; answered 0 loading, 1 done, 2 failed) on behalf of the screen
 * activityClass; cancel: the user gave up waiting.
 */
public class PayEntryEvent extends BaseEvent {

    public final String ref;
    public final Class<? extends Activity> activityClass;
    public final boolean cancel;

    public PayEntryEvent(String ref, Class<? extends Activity> activityClass, boolean cancel) {
        this.ref = ref;
        this.activityClass = activityClass;
        this.cancel = cancel;
    }
}
