package com.belderix.iydtools.net;

/**
 * The text-request callback under the name the ad classes use: see ResponseHandler.
 */
public abstract class HttpCallback extends ResponseHandler {
}
