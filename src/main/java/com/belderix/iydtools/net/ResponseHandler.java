package com.belderix.iydtools.net;

import okhttp3.Headers;

/**
 * Answer of a text request of IydHttpClient, delivered on the main thread: onSuccess for HTTP 2xx
 * with the body, onFailure otherwise (statusCode 0: no answer at all).
 */
public abstract class ResponseHandler {

    public abstract void onSuccess(int statusCode, Headers headers, String body);

    public abstract void onFailure(int statusCode, String error, Throwable throwable);
}
