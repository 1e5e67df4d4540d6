package com.belderix.iydcore.event.ad;

import android.app.Activity;

import com.belderix.iydcore.dao.ad.AdModel;
import com.belderix.iydtools.app.BaseEvent;

/**
 * A recharge has succeeded (tag 1): UCRechargeAdAction answers with the recharge ad to show, or
 * none (tag 0, adModel null).
 */
public class RechargeAdEvent extends BaseEvent {

    public AdModel adModel;
    /** The screen that asked; null: any screen. */
    public Class<? extends Activity> activityClass;

    /** The question, posted by a screen after a successful recharge. */
    public RechargeAdEvent(Class<? extends Activity> activityClass) {
        this.tag = 1;
        this.activityClass = activityClass;
    }

    /** The answer of UCRechargeAdAction. */
    public RechargeAdEvent(AdModel adModel, Class<? extends Activity> activityClass) {
        this.tag = 0;
        this.adModel = adModel;
        this.activityClass = activityClass;
    }
}
