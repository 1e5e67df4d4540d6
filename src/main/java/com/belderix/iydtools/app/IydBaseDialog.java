package com.belderix.iydtools.app;

import android.app.Dialog;
import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Dialog base of the com.belderix generation: knows its screen's context, the app and its EventBus.
 */
public class IydBaseDialog extends Dialog {

    protected Context mContext;
    protected IydBaseApplication mApp;
    protected EventBus mEvent;

    public IydBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mApp = (IydBaseApplication) context.getApplicationContext();
        mEvent = mApp.getEventBus();
    }
}
