package com.belderix.iydtools.event;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks the screen mClsFrom to open a document with the WPS plug-in (tag 0).
 */
public class OpenWpsEvent extends BaseEvent {

    public final Class<? extends Activity> mClsFrom;

    public OpenWpsEvent(Class<? extends Activity> clsFrom) {
        this.mClsFrom = clsFrom;
    }
}
