package com.belderix.iydtools.net;

/**
 * The network state under its third name: see NetworkUtils.
 */
public class NetworkUtil extends NetworkUtils {
}
