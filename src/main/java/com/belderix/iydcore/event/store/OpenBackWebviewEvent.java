package com.belderix.iydcore.event.store;

import com.belderix.iydtools.app.BaseEvent;

/**
 * The web screen that was to open a page behind it has loaded.
 */
public class OpenBackWebviewEvent extends BaseEvent {
}
