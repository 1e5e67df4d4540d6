package com.belderix.iydreader.config;

/**
 * Switches of the reader that the server or the settings turn on and off.
 */
public class ReaderConfig {

    /** The ad page between reader pages is hidden. */
    public static boolean adHidden = false;
}
