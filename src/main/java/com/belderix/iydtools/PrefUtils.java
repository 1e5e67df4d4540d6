package com.belderix.iydtools;

/**
 * The settings helper under its second name: see PrefUtil.
 */
public class PrefUtils extends PrefUtil {
}
