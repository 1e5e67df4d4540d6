package com.belderix.iydtools.net;

/**
 * The text-request callback under the name NetCallback: see ResponseHandler.
 */
public abstract class NetCallback extends ResponseHandler {
}
