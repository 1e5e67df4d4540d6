package com.belderix.iydtools.net;

/**
 * The network check under its second name: see NetworkUtils.
 */
public class NetUtils extends NetworkUtils {
}
