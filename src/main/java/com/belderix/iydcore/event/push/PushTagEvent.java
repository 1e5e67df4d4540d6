/*
 * Parameterless event whose only state is tag, set to 0.
 */
package com.belderix.iydcore.event.push;

import com.belderix.iydtools.app.BaseEvent;

public class PushTagEvent extends BaseEvent {

    public PushTagEvent() {
        tag = 0;
    }
}
