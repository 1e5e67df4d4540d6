package com.belderix.iydtools.data;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads app links (scheme addresses with an "action" query parameter).
 */
public class UriUtils {

    /**
     * The link's query parameters as strings in a Bundle, with its "action"; null for a link
     * without an action.
     */
    public static UriBundle parseBundle(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        String action = uri.getQueryParameter("action");
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        UriBundle result = new UriBundle();
        result.action = action;
        result.bundle = bundle;
        return result;
    }
}
