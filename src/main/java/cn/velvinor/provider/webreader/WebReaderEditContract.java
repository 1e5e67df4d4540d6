package cn.velvinor.provider.webreader;

import android.net.Uri;

/** URIs of WebReaderEditProvider (authority com.belderix.webreaderedit). */
public final class WebReaderEditContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.webreaderedit");

    private WebReaderEditContract() {
    }
}
