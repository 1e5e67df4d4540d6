package com.belderix.iydtools.adutils;

/**
 * The ad under its second name: see AdItem.
 */
public abstract class AdInfo extends AdItem {
}
