package cn.velvinor.provider.search;

import android.net.Uri;

/** URIs of SearchProvider (authority com.belderix.search). */
public final class ProviderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.search");

    private ProviderContract() {
    }
}
