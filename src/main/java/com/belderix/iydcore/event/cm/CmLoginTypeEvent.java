package com.belderix.iydcore.event.cm;

import android.app.Activity;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The CM login type (SPKey.CM_LOGIN_TYPE) was changed by the screen activityClass.
 */
public class CmLoginTypeEvent extends BaseEvent {

    public final Class<? extends Activity> activityClass;

    public CmLoginTypeEvent(Activity from) {
        this.activityClass = from == null ? null : from.getClass();
    }
}
