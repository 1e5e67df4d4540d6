package com.belderix.ad.zhimeiadx;

import android.app.Activity;

import com.belderix.ad.api.ApiAdItem;

/**
 * A ZhiMei ad-exchange ad (ad network web API) shown by the screen of activityClass.
 */
public class ZhiMeiAdxAd extends ApiAdItem {

    private final ZhiMeiAdxData adData;

    public ZhiMeiAdxAd(ZhiMeiAdxData adData, Class<? extends Activity> activityClass) {
        super(activityClass);
        this.adData = adData;
    }

    @Override
    public ZhiMeiAdxData getAdData() {
        return adData;
    }

    @Override
    public String getAdType() {
        return "zhimeiadx";
    }
}
