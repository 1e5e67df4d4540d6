package com.belderix.iydcore.event.cancel;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The user cancelled the download of id shown by the screen activityClass (null: any screen).
 */
public class CancelDownloadEvent extends BaseEvent {

    public final Class<? extends Activity> activityClass;
    public final String id;

    public CancelDownloadEvent(Class<? extends Activity> activityClass, String id) {
        this.activityClass = activityClass;
        this.id = id;
    }
}
