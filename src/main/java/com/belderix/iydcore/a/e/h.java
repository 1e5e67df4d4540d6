package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen wj asks to create (or edit) list ajf; aGG is the list's position in the
 * screen that asked.
 */
public class h extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final int ajf;
    public final int aGG;

    public h(Class<? extends Activity> wj, int ajf, int aGG) {
        this.wj = wj;
        this.ajf = ajf;
        this.aGG = aGG;
    }
}
