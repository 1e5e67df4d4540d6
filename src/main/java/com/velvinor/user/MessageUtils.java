package com.velvinor.user;

import android.content.Context;
import android.widget.Toast;

/** Short messages of the older screens, shown as a toast. */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
