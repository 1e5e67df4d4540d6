package com.belderix.iydcore.event.bookcity;

import android.os.Bundle;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The book city was shown (tag 1): SubscribeTipAction answers with at most one tip to show (tag 0).
 * Its bundle holds "flag": 0 = the membership runs out, 1 = subscriptions run out ("subscribeData",
 * a JSON array).
 */
public class SubscribeEvent extends BaseEvent {

    public boolean show;
    public Bundle bundle;

    /** The question. */
    public SubscribeEvent() {
        this.tag = 1;
    }

    /** The answer of SubscribeTipAction. */
    public SubscribeEvent(boolean show, Bundle bundle) {
        this.tag = 0;
        this.show = show;
        this.bundle = bundle;
    }
}
