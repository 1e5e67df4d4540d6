package com.belderix.ad.nativead;

import android.app.Activity;

import com.belderix.iydtools.adutils.AdAction;

/**
 * An ad the app draws itself from an ad network's data (ZhiMei, ZhiMeiAdx); clicks are handled by
 * NativeAdHandler, and pages it opens are opened for the screen of activityClass.
 */
public abstract class NativeAd extends AdAction {

    private final Class<? extends Activity> activityClass;

    protected NativeAd(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
