package com.belderix.iydtools.net;

/**
 * The server addresses under the name the splash ad uses: see ServerUrl.
 */
public class UrlConfig extends ServerUrl {
}
