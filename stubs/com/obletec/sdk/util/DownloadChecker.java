// Stand-in for the obletec reading SDK's download check: whether this device can download content now
// (network connected and room on the storage); it says nothing about payment.
package com.obletec.sdk.util;

import android.content.Context;

import com.obletec.sdk.ObleTec;

import java.util.HashMap;

public class DownloadChecker {
    /** Free space, in bytes, that a download needs. */
    static final long MIN_FREE_BYTES = 1024 * 1024;

    public String check(HashMap<String, String> params) {
        Context context = ObleTec.getInstance().getAppContext();
        boolean canDownload = NetworkUtil.isConnected(context)
                && context.getFilesDir().getUsableSpace() >= MIN_FREE_BYTES;
        return "{\"result\":\"" + canDownload + "\"}";
    }
}
