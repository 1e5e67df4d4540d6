package com.belderix.iydtools.net;

/**
 * The text-request callback under the name AdClickHelper uses, whose failure is onFail: see
 * ResponseHandler.
 */
public abstract class StringResponseHandler extends ResponseHandler {

    public abstract void onFail(int statusCode, String error, Throwable throwable);

    @Override
    public void onFailure(int statusCode, String error, Throwable throwable) {
        onFail(statusCode, error, throwable);
    }
}
