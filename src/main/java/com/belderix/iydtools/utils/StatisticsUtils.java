package com.belderix.iydtools.utils;

/**
 * The local statistics under their second name: see StatUtils.
 */
public class StatisticsUtils extends StatUtils {
}
