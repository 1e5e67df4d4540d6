package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen wj asks to edit the books of list ajf.
 */
public class i extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final int ajf;

    public i(Class<? extends Activity> wj, int ajf) {
        this.wj = wj;
        this.ajf = ajf;
    }
}
