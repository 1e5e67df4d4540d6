package com.belderix.iydcore.event.amuse;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for the amusement (games) screen, on behalf of the screen fromClass.
 */
public class AmuseEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;

    public AmuseEvent(Class<? extends Activity> fromClass) {
        this.fromClass = fromClass;
    }
}
