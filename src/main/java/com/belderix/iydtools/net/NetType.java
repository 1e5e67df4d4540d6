package com.belderix.iydtools.net;

import android.content.Context;

/** Network state questions under the name the CM actions use; the answers are NetUtils'. */
public final class NetType {
    private NetType() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }
}
