package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen wj asks to change the cover of list aGC; tT is the list's data handed to
 * the cover screen.
 */
public class a_2 extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final String tT;
    public final int aGC;

    public a_2(Class<? extends Activity> wj, String tT, int aGC) {
        this.wj = wj;
        this.tT = tT;
        this.aGC = aGC;
    }
}
