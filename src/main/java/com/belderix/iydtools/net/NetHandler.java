package com.belderix.iydtools.net;

/**
 * Receiver of the outcome of a CM wap download job: its result, or why it failed.
 */
public abstract class NetHandler {

    public abstract void onSuccess(Object result);

    public abstract void onError(String error);
}
