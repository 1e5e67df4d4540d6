package com.belderix.iydtools.utils;

/**
 * The address helpers under their second name: see UrlUtils.
 */
public class UrlUtil extends UrlUtils {
}
