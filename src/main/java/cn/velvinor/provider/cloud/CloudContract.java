package cn.velvinor.provider.cloud;

import android.net.Uri;

/** URIs of CloudProvider (authority com.belderix.cloud). */
public final class CloudContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.cloud");

    private CloudContract() {
    }
}
