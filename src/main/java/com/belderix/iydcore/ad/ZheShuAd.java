/*
 * AdAction wrapping one ZheShuAdData, with the picture URL taken from the data's url and the type
 * reported as "zheshu"; AdActionFactory pairs it with ZheShuAdHandler. It also keeps an activity
 * class and an optional extra value, both exposed through getters.
 */
package com.belderix.iydcore.ad;

import android.app.Activity;

import com.belderix.iydtools.adutils.AdAction;
import com.belderix.iydtools.app.IydBaseApplication;
import com.belderix.iydtools.utils.IydLog;

public class ZheShuAd extends AdAction {

    private ZheShuAdData ad;
    private IydBaseApplication app;
    public String extraValue;
    private Class<? extends Activity> activityClass;

    /**
     * getPicUrl reads ad.url, so ad must be non-null.
     */
    public ZheShuAd(ZheShuAdData ad, IydBaseApplication app, Class<? extends Activity> activityClass) {
        this.ad = ad;
        this.app = app;
        this.activityClass = activityClass;
    }

    @Override
    public String getPicUrl() {
        IydLog.i("ZheShuAdAction", "ThirdAdForZheShu getPicUrl  =" + ad.url);
        return ad.url;
    }

    public ZheShuAdData getAd() {
        return ad;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * Prints the inherited touch coordinates, label and packageName, not the wrapped data.
     */
    @Override
    public String toString() {
        return "ThirdAdForZheShu{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                ", label='" + label + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public String getAdType() {
        return "zheshu";
    }
}
