/*
 * Base class for actions that hold the application's EventBus, toast helper and main-thread
 * Handler. The constructor fills these fields and registers the action on the bus, but only when
 * given an IydBaseApplication; for any other context all four fields stay null.
 */
package com.belderix.iydtools.app;

import android.content.Context;
import android.os.Handler;

import de.greenrobot.event.EventBus;

import com.belderix.iydtools.ToastUtil;

public abstract class IydBaseAction {

    public IydBaseApplication mIydApp;

    public EventBus mEventBus;

    protected ToastUtil mIydToast;

    public Handler mMainHandler;

    public IydBaseAction(Context application) {
        if (application instanceof IydBaseApplication) {
            mIydApp = (IydBaseApplication) application;
            mEventBus = mIydApp.getEventBus();

            // The check avoids a second register, which EventBus rejects with an exception.
            if (!mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
            mIydToast = mIydApp.getToast();
            mMainHandler = mIydApp.getMainHandler();
        }
    }
}
