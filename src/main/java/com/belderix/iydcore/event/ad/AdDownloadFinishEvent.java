package com.belderix.iydcore.event.ad;

import com.belderix.iydtools.adutils.AdItem;
import com.belderix.iydtools.app.BaseEvent;

/**
 * The app that an ad advertises is downloaded (adItem may be null), on behalf of the screen whose
 * class name is fromClassName.
 */
public class AdDownloadFinishEvent extends BaseEvent {

    public final AdItem adItem;
    public final String fromClassName;

    public AdDownloadFinishEvent(AdItem adItem, String fromClassName) {
        this.adItem = adItem;
        this.fromClassName = fromClassName;
        tag = TAG_SUCCESS;
    }
}
