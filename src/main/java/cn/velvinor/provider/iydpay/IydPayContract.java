package cn.velvinor.provider.iydpay;

import android.net.Uri;

/** URIs of IydPayProvider (authority com.belderix.iydpay). */
public final class IydPayContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.iydpay");

    private IydPayContract() {
    }
}
