package com.belderix.iydcore.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Addresses that are not web pages (another app's scheme, a market link): handed to the app that
 * takes them.
 */
public class SpecialUrlHandler {

    /**
     * True when url was handled here; false for web pages (http, https) and addresses no app
     * takes, which the caller opens in its web screen.
     */
    public static boolean handleUrl(String url, Context context, Class<?> fromClass) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
