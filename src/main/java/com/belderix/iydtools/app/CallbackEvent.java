package com.belderix.iydtools.app;

/**
 * A callback handed to the bus to run on the main thread (IydBaseApplication runs it).
 */
public class CallbackEvent extends BaseEvent {

    public final Runnable callback;

    public CallbackEvent(Runnable callback) {
        this.callback = callback;
    }
}
