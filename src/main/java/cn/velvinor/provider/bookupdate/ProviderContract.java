package cn.velvinor.provider.bookupdate;

import android.net.Uri;

/** URIs of BookUpdateProvider (authority com.belderix.bookupdate). */
public final class ProviderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.bookupdate");

    private ProviderContract() {
    }
}
