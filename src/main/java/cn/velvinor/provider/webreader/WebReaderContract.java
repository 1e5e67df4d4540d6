package cn.velvinor.provider.webreader;

import android.net.Uri;

/** URIs of WebReaderProvider (authority com.belderix.webreader). */
public final class WebReaderContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.webreader");

    private WebReaderContract() {
    }
}
