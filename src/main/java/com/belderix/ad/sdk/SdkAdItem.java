package com.belderix.ad.sdk;

import android.app.Activity;

import com.belderix.ad.nativead.NativeAd;

/**
 * A native ad that an ad network's SDK delivered; getAdData is its data (kept with a downloaded
 * app, see AdClickHelper.saveAppAdInfo).
 */
public abstract class SdkAdItem extends NativeAd {

    protected SdkAdItem(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    public abstract Object getAdData();
}
