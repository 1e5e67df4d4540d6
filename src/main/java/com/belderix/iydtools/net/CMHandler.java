package com.belderix.iydtools.net;

/**
 * Receiver of the outcome of an obletec SDK download job: its result, or why it failed.
 */
public abstract class CMHandler<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String error);
}
