package cn.velvinor.provider.knowledge;

import android.net.Uri;

/** URIs of KnowledgeProvider (authority com.belderix.knowledge). */
public final class KnowledgeContract {
    /** The provider's root URI; every change to its tables is notified on it. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.belderix.knowledge");

    private KnowledgeContract() {
    }
}
