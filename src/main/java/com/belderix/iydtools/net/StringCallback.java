package com.belderix.iydtools.net;

/**
 * The text-request callback under the name StringCallback: see ResponseHandler.
 */
public abstract class StringCallback extends ResponseHandler {
}
