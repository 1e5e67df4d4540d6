/*
 * Event carrying a Bundle of action data and an optional actionKey, with tag set to 0; the
 * one-argument form leaves actionKey null.
 */
package com.belderix.iydcore.event.push;

import android.os.Bundle;

import com.belderix.iydtools.app.BaseEvent;

public class PushActionEvent extends BaseEvent {
    public Bundle bundle;
    public String actionKey;

    public PushActionEvent(Bundle bundle) {
        this.tag = 0;
        this.bundle = bundle;
    }

    public PushActionEvent(Bundle bundle, String ref) {
        this.tag = 0;
        this.actionKey = ref;
        this.bundle = bundle;
    }
}
