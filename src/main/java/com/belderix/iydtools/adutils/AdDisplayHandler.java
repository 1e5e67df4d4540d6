package com.belderix.iydtools.adutils;

/**
 * The ad handler under its second name: see AdHandler.
 */
public interface AdDisplayHandler extends AdHandler {
}
