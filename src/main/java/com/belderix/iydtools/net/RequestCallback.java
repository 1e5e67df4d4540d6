package com.belderix.iydtools.net;

/**
 * The text-request callback under the name RequestCallback: see ResponseHandler.
 */
public abstract class RequestCallback extends ResponseHandler {
}
