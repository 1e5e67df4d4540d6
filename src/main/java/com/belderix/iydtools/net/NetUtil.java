package com.belderix.iydtools.net;

/**
 * The network check under its third name: see NetworkUtils.
 */
public class NetUtil extends NetworkUtils {
}
