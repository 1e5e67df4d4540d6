package cn.velvinor.provider.subscriptionwebreader;

import android.net.Uri;

/** URIs of SubscriptionWebReaderProvider (authority com.belderix.subscriptionWebreader). */
public final class SubscriptionWebReaderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.subscriptionWebreader");

    private SubscriptionWebReaderContract() {
    }
}
