package com.belderix.ad.zhimei;

import android.app.Activity;

import com.belderix.ad.api.ApiAdItem;

/**
 * A ZhiMei ad (ad network web API) shown by the screen of activityClass.
 */
public class ZhiMeiAd extends ApiAdItem {

    private final ZhiMeiAdData adData;

    public ZhiMeiAd(ZhiMeiAdData adData, Class<? extends Activity> activityClass) {
        super(activityClass);
        this.adData = adData;
    }

    @Override
    public ZhiMeiAdData getAdData() {
        return adData;
    }

    @Override
    public String getAdType() {
        return "zhimei";
    }
}
