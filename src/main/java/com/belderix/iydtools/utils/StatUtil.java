package com.belderix.iydtools.utils;

/**
 * The local statistics under their third name: see StatUtils.
 */
public class StatUtil extends StatUtils {
}
