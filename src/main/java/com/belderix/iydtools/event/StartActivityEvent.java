package com.belderix.iydtools.event;

import android.app.Activity;
import android.content.Intent;

import com.belderix.iydtools.app.BaseEvent;

/**
 * An action asks the screen of class activityClass to start the screen in intent (tag 0).
 */
public class StartActivityEvent extends BaseEvent {

    public final Class<? extends Activity> activityClass;
    public final Intent intent;

    public StartActivityEvent(Class<? extends Activity> activityClass, Intent intent) {
        this.activityClass = activityClass;
        this.intent = intent;
    }
}
