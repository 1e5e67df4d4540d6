package cn.velvinor.provider.note105;

import android.net.Uri;

/** URIs of Note105Provider (authority com.belderix.note105). */
public final class ProviderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.note105");

    private ProviderContract() {
    }
}
