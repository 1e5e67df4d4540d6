package com.belderix.iydtools.adutils;

/**
 * The ad under its third name (banner pages and the click-handler factory take it): see AdItem.
 */
public abstract class AdAction extends AdInfo {
}
