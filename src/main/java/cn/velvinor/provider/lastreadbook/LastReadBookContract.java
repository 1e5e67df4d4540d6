package cn.velvinor.provider.lastreadbook;

import android.net.Uri;

/** URIs of LastReadBookProvider (authority com.belderix.lastReadBook). */
public final class LastReadBookContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.lastReadBook");

    private LastReadBookContract() {
    }
}
