package cn.velvinor.provider.subscriptionlastreadbook;

import android.net.Uri;

/** URIs of SubscriptionLastReadBookProvider (authority com.belderix.subscriptionLastReadBook). */
public final class ProviderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.subscriptionLastReadBook");

    private ProviderContract() {
    }
}
