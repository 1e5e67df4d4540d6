package com.belderix.iydcore.event.order;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for a direct payment of the order in json (tag 0), on behalf of the screen activityClass;
 * the payment screen answers tag 1 or 2.
 */
public class DirectPayEvent extends BaseEvent {

    public final String json;
    public final Class<? extends Activity> activityClass;
    public String ref;

    public DirectPayEvent(String json, Class<? extends Activity> activityClass) {
        this.json = json;
        this.activityClass = activityClass;
    }
}
