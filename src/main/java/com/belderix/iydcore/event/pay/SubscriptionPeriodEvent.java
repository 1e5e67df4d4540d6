package com.belderix.iydcore.event.pay;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for a subscription period (type, product code pcode) to be bought (tag 0; answered 0
 * loading, 1 done, 2 failed); cancel: the user gave up waiting.
 */
public class SubscriptionPeriodEvent extends BaseEvent {

    public Class<? extends Activity> activityClass;
    public String type;
    public String pcode;
    public String ref;
    public boolean cancel;

    public SubscriptionPeriodEvent(Class<? extends Activity> activityClass, String type, String pcode) {
        this.activityClass = activityClass;
        this.type = type;
        this.pcode = pcode;
    }

    public SubscriptionPeriodEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
