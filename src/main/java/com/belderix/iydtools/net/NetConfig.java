package com.belderix.iydtools.net;

/**
 * The server addresses under their second name: see ServerUrl.
 */
public class NetConfig extends ServerUrl {
}
