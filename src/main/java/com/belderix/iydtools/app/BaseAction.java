package com.belderix.iydtools.app;

import android.content.Context;

/**
 * Base of the bus actions: an {@link IydBaseAction} that registers itself on the app's EventBus.
 */
public abstract class BaseAction extends IydBaseAction {

    public BaseAction(Context context) {
        super(context);
    }
}
