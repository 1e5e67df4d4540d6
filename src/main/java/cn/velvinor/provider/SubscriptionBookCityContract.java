package cn.velvinor.provider;

import android.net.Uri;

/** URIs of SubscriptionBookCityProvider (authority com.belderix.subscriptionbookcity). */
public final class SubscriptionBookCityContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.subscriptionbookcity");

    private SubscriptionBookCityContract() {
    }
}
