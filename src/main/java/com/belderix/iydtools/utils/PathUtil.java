package com.belderix.iydtools.utils;

/**
 * The directories under their second name: see PathUtils.
 */
public class PathUtil extends PathUtils {
}
