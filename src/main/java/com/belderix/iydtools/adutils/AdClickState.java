package com.belderix.iydtools.adutils;

/**
 * Which kind of ad the user clicked last ("ThirdAdType": a third-party network's ad).
 */
public class AdClickState {
    public static String clickedAdType;
}
