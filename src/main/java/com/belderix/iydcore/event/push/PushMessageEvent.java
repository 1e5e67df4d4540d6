/*
 * Event carrying a single PushItem to subscribers, with its tag set to 0.
 */
package com.belderix.iydcore.event.push;

import com.belderix.iydtools.app.BaseEvent;
import com.belderix.iydtools.data.PushItem;

public class PushMessageEvent extends BaseEvent {

    public PushItem pushItem;

    public PushMessageEvent(PushItem pushItem) {
        tag = 0;
        this.pushItem = pushItem;
    }

}
