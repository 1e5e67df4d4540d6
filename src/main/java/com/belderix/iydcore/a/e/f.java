package com.belderix.iydcore.a.e;

import android.app.Activity;
import android.view.View;

import com.belderix.iydtools.app.BaseEvent;
import com.belderix.iydtools.app.IydBaseActivity;

/**
 * Book lists: the screen xC (class wj) asks for the "more" menu of list ajf under the view; aGF: the
 * list is the user's own, so it can be edited.
 */
public class f extends BaseEvent {

    public final Class<? extends Activity> wj;
    public final IydBaseActivity xC;
    public final View view;
    public final int ajf;
    public final boolean aGF;

    public f(IydBaseActivity xC, View view, int ajf, boolean aGF) {
        this.wj = xC.getThisClass();
        this.xC = xC;
        this.view = view;
        this.ajf = ajf;
        this.aGF = aGF;
    }
}
