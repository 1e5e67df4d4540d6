// Stand-in for the obletec reading SDK's user data cleaner: drops the chapters the SDK kept for the previous user.
package com.obletec.sdk.util;

import android.content.Context;

import java.io.File;

public final class UserDataCleaner {
    private UserDataCleaner() {
    }

    public static void clean(Context context) {
        SessionState.reset();
        if (context != null) {
            delete(SdkConfig.cacheDir(context), false);
        }
    }

    static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
