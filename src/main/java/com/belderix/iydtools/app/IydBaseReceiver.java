package com.belderix.iydtools.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * BroadcastReceiver base of the com.belderix generation: onReceive (call super first) sets the app
 * and its EventBus.
 */
public abstract class IydBaseReceiver extends BroadcastReceiver {

    public IydBaseApplication app;
    public EventBus mEventBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        app = (IydBaseApplication) context.getApplicationContext();
        mEventBus = app.getEventBus();
    }
}
