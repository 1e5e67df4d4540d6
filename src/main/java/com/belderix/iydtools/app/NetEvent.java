package com.belderix.iydtools.app;

import android.app.Activity;

/**
 * Progress of a network job. Actions build the caller's NetEvent subclass by class name through the
 * public no-argument constructor, fill {@link #id} and the screen that asked, and post it with tag
 * 0 (started), 1 (done, {@link #data}) or 2 (failed, {@link #error}).
 */
public class NetEvent extends BaseEvent {

    public String id;
    public String data;
    public String error;
    /** The screen that asked; replies are meant for it only. */
    public Class<? extends Activity> activityClass;

    public NetEvent() {
    }
}
