package com.belderix.iydcore.a.e;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Book lists: the screen wj asks to add books to list ajf; aGE are the ids of the books already in it.
 */
public class e extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final int ajf;
    public final String[] aGE;

    public e(Class<? extends Activity> wj, int ajf, String[] aGE) {
        this.wj = wj;
        this.ajf = ajf;
        this.aGE = aGE;
    }
}
