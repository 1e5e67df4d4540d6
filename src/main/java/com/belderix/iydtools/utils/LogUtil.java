package com.belderix.iydtools.utils;

/**
 * The log and channel helper under the name the share screens use: see IydLog.
 */
public class LogUtil extends IydLog {
}
