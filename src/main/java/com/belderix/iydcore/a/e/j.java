package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen wj asks to add shelf books to list ajf; ajF: the list is the user's own.
 */
public class j extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final int ajf;
    public final boolean ajF;

    public j(Class<? extends Activity> wj, int ajf, boolean ajF) {
        this.wj = wj;
        this.ajf = ajf;
        this.ajF = ajF;
    }
}
