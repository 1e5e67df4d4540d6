// Stand-in for the Taobao SDK's app helper (obfuscated name g): whether the Taobao app is installed, and
// handing a sign-in request to it (false without Taobao). Nothing is signed in here; Taobao answers the app.
package com.f.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class g {
    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    private g() {
    }

    public static boolean dj(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean auth(Activity activity, String appKey) {
        return appKey != null && appKey.length() != 0 && dj(activity);
    }
}
