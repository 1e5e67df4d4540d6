/*
 * Event carrying a visibility flag; the popup posts false once it is built and true when it is
 * dismissed.
 */
package com.belderix.iydcore.event.push;

import com.belderix.iydtools.app.BaseEvent;

public class PushPopShowEvent extends BaseEvent {

    public boolean isShow = false;

    public PushPopShowEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
