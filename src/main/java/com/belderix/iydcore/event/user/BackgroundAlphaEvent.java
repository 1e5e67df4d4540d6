package com.belderix.iydcore.event.user;

import com.belderix.iydtools.app.BaseEvent;

/**
 * Asks the screen to dim (alpha < 1) or restore (1) what lies behind a popup.
 */
public class BackgroundAlphaEvent extends BaseEvent {

    public final float alpha;

    public BackgroundAlphaEvent(float alpha) {
        this.alpha = alpha;
    }
}
