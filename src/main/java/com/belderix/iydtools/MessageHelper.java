package com.belderix.iydtools;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows a message from the server to the user (a toast, from any thread).
 */
public class MessageHelper {

    public static void showMessage(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(context, msg);
        }
    }
}
