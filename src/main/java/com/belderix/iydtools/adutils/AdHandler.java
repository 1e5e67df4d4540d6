package com.belderix.iydtools.adutils;

import com.belderix.iydtools.app.IydBaseActivity;

/**
 * What an ad network does when its ad is shown, clicked, installed or closed (also named
 * AdDisplayHandler and AdEventHandler). handleClick and onAdDisplayed are the names the banner and
 * the splash use for onClick and onShowSuccess.
 */
public interface AdHandler {

    void onClick(AdItem adItem, IydBaseActivity activity);

    void onShowSuccess(AdItem adItem, IydBaseActivity activity);

    /** The app the ad advertised was installed. */
    void onInstall(AdItem adItem, IydBaseActivity activity);

    void onClose(AdItem adItem, IydBaseActivity activity);

    default void handleClick(AdItem adItem, IydBaseActivity activity) {
        onClick(adItem, activity);
    }

    default void onAdDisplayed(AdItem adItem, IydBaseActivity activity) {
        onShowSuccess(adItem, activity);
    }
}
