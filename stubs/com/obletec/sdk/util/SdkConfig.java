// Stand-in for the obletec reading SDK's configuration: the properties and context the SDK was set up with,
// its preference file and its cache folder.
package com.obletec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.sdk.presenter.model.SDKProperties;

import java.io.File;

public final class SdkConfig {
    static final String PREFS = "obletec_sdk";

    private static volatile SDKProperties properties;
    private static volatile Context context;

    private SdkConfig() {
    }

    public static void setProperties(SDKProperties p) {
        properties = p;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The folder where the SDK keeps the current user's downloaded chapters. */
    public static File cacheDir(Context c) {
        return c.getDir("obletec_cache", Context.MODE_PRIVATE);
    }
}
