package com.belderix.iydcore.a.e;

import com.belderix.iydtools.app.BaseEvent;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Book lists: the screen xC asks to choose a list for the books ajE.
 */
public class g extends BaseEvent {

    public final IydBaseActivity xC;
    public final String[] ajE;

    public g(IydBaseActivity xC, String[] ajE) {
        this.xC = xC;
        this.ajE = ajE;
    }
}
