package com.belderix.iydcore.event.close;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks the open web screens to close.
 */
public class CloseWebviewEvent extends BaseEvent {
}
