package com.belderix.iydtools;

/**
 * The settings helper under its third name: see PrefUtil.
 */
public class AppPrefs extends PrefUtil {
}
