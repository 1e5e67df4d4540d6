package com.belderix.iydtools.event;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks for the WPS plug-in download (started or continued) on behalf of the screen fromClass.
 */
public class DownloadWpsEvent extends BaseEvent {

    public final Class<? extends Activity> fromClass;

    public DownloadWpsEvent(Class<? extends Activity> fromClass) {
        this.fromClass = fromClass;
    }
}
