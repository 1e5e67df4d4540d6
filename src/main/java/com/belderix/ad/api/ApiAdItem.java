package com.belderix.ad.api;

import android.app.Activity;

import com.belderix.ad.nativead.NativeAd;

/**
 * A native ad fetched from an ad network's web API; getAdData is its data as received (kept with
 * a downloaded app, see AdClickHelper.saveAppAdInfo).
 */
public abstract class ApiAdItem extends NativeAd {

    protected ApiAdItem(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    public abstract Object getAdData();
}
