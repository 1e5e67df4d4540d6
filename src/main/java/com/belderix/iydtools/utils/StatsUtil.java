package com.belderix.iydtools.utils;

/**
 * The local statistics under the name the comment screens use: see StatUtils.
 */
public class StatsUtil extends StatUtils {
}
