package com.belderix.iydtools.adutils;

/**
 * The ad handler under its third name (the networks' handlers implement it): see AdHandler.
 */
public interface AdEventHandler extends AdDisplayHandler {
}
