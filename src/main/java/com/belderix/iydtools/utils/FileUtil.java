package com.belderix.iydtools.utils;

/**
 * The file helpers under their second name: see FileUtils.
 */
public class FileUtil extends FileUtils {
}
